/*
 * Loads one word's details into Compose state as soon as the view model is built, with no call
 * needed from the screen. A single coroutine in viewModelScope queries the repository. A
 * dictionary entry fills the form, pronunciation, translation and examples. Without one, the code
 * falls back to an explanation and searches examples by the raw word.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.data.PhraseStrategy
import org.renneza.serbian_trainer.data.PhrasesRepository

class WordViewModel(
    private val phrasesRepository: PhrasesRepository,
    val phraseStrategy: PhraseStrategy,
    val word: String
) : ViewModel() {

    /**
     * Stays empty when no dictionary entry exists, because the fallback branch never sets it.
     */
    val wordFirstForm: MutableState<String> = mutableStateOf("")
    val pronunciation: MutableState<String> = mutableStateOf("")
    val translation: MutableState<String> = mutableStateOf("")
    val examples: MutableState<List<PhraseEntity>> = mutableStateOf(emptyList())
    /**
     * True only while the example query runs; the header fields above it are already filled by
     * then.
     */
    val examplesLoading: MutableState<Boolean> = mutableStateOf(false)

    init {
        viewModelScope.launch {
            val wordEntity = phrasesRepository.getWord(word)
            if (wordEntity != null) {
                wordFirstForm.value = wordEntity.wordFirstForm
                pronunciation.value = wordEntity.pronunciation
                translation.value = phraseStrategy.getTranslation(wordEntity)
                examplesLoading.value = true
                // Examples are matched on the entry's first form rather than the passed word, and
                // at most four are kept.
                examples.value = phrasesRepository.getPhrasesWithWord(wordEntity.wordFirstForm).take(4)
                examplesLoading.value = false
            } else {
                // No dictionary entry: fall back to the first explanation mentioning the word
                val explanation = phrasesRepository.getExplanationsWithWord(word).firstOrNull()
                if (explanation != null) {
                    pronunciation.value = explanation.pronunciation
                    translation.value = phraseStrategy.getTranslation(explanation)
                }
                // Reached even when no explanation matched, leaving pronunciation and translation
                // at their empty initial values.
                examplesLoading.value = true
                examples.value = phrasesRepository.getPhrasesWithWord(word).take(4)
                examplesLoading.value = false
            }
        }
    }

}
