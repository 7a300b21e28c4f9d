/*
 * Keeps a local, editable copy of the ordered theme list for the theme-selection screen. Each
 * toggle or move changes that copy at once and then persists the same change through the
 * repository. The copy is filled once from the repository at start, so later repository emissions
 * do not reach it.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.renneza.serbian_trainer.dao.ThemeEntity
import org.renneza.serbian_trainer.data.PhraseStrategy
import org.renneza.serbian_trainer.data.PhrasesRepository

class ThemesSelectViewModel(
    private val phrasesRepository: PhrasesRepository,
    val phraseStrategy: PhraseStrategy
) : ViewModel() {

    /**
     * Empty until the init coroutine receives the repository's first emission.
     */
    val themesInOrderFlow = MutableStateFlow(emptyList<ThemeEntity>())

    init {
        viewModelScope.launch {
            // first() takes a single snapshot and stops collecting.
            themesInOrderFlow.value = phrasesRepository.themesInOrderFlow.first()
        }
    }

    fun changeEnabled(id: Int, state: Boolean) {
        viewModelScope.launch {
            // Only the theme whose id matches gets the new enabled state; all others are copied
            // unchanged.
            themesInOrderFlow.value = themesInOrderFlow.value
                .map {
                    val selected = it.id == id
                    it.copy(
                        enabled = if (selected) state else it.enabled
                    )
                }
            phrasesRepository.changeThemeEnabledState(id, state)
        }
    }

    fun reorder(currentIndex: Int, newIndex: Int) {
        // The local list changes synchronously, before the repository call is launched.
        themesInOrderFlow.value = themesInOrderFlow.value.toMutableList().apply {
            // removeAt returns the moved item. For example, reorder(0, 2) on [A, B, C] gives [B,
            // C] and then [B, C, A].
            add(newIndex, removeAt(currentIndex))
        }
        viewModelScope.launch {
            phrasesRepository.reorder(currentIndex, newIndex)
        }
    }
}
