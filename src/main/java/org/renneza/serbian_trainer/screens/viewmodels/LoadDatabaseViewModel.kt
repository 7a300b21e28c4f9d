/*
 * Runs the repository's database preparation when the view model is created. databaseLoadedFlow
 * changes from false to true only after that call returns, so if preparation throws, it stays
 * false.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.renneza.serbian_trainer.data.PhrasesRepository

class LoadDatabaseViewModel(
    private val phrasesRepository: PhrasesRepository
) : ViewModel() {

    val databaseLoadedFlow = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            phrasesRepository.prepareDatabase()
            databaseLoadedFlow.emit(true)
        }
    }
}
