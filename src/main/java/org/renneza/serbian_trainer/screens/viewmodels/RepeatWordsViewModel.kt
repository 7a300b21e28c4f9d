/*
 * Drives a word-repetition screen: it picks a word from the repository, loads phrases that contain
 * it, grades the typed answer through the repository, and switches the screen between an answering
 * phase and a result phase. Every piece of screen state is a Compose MutableState that the UI
 * reads. The init block loads the first word, checkAnswer moves the screen to the result phase,
 * and nextWord resets all flags before loading another word.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.dao.WordEntity
import org.renneza.serbian_trainer.data.AnswerResult
import org.renneza.serbian_trainer.data.PhraseStrategy
import org.renneza.serbian_trainer.data.PhrasesRepository

class RepeatWordsViewModel(
    private val phrasesRepository: PhrasesRepository,
    val phraseStrategy: PhraseStrategy,
) : ViewModel() {

    /**
     * Counts the words shown since the last reset. next() sets it back to 0 once it reaches the
     * repository's bulk size, so the following pick tries a forgotten word first.
     */
    private var wordsShownInBulk = 0

    val word: MutableState<WordEntity?> = mutableStateOf(null)
    val phrases: MutableState<List<PhraseEntity>> = mutableStateOf(emptyList())

    val textFieldValue = mutableStateOf("")
    val textFieldEnabled = mutableStateOf(true)
    val diffColorsEnabled = mutableStateOf(false)

    val resultVisible = mutableStateOf(false)
    val answerVisible = mutableStateOf(false)
    val resultType: MutableState<AnswerResult?> = mutableStateOf(null)
    val resultDummyVisible = mutableStateOf(true)

    val dontKnowButtonVisible = mutableStateOf(true)
    val nextButtonVisible = mutableStateOf(false)
    val phrasesVisible = mutableStateOf(false)
    val phrasesLoading = mutableStateOf(false)

    init {
        viewModelScope.launch {
            next()
        }
    }

    fun textFieldChanged(text: String) {
        textFieldValue.value = text
    }

    fun checkAnswer() {
        viewModelScope.launch {
            phrasesVisible.value = true
            nextButtonVisible.value = true
            dontKnowButtonVisible.value = false
            resultDummyVisible.value = false
            resultVisible.value = true
            answerVisible.value = true
            textFieldEnabled.value = false
            // With no word loaded, resultType keeps its earlier value, which is null after
            // nextWord, so the check below turns difference colouring on.
            word.value?.let {
                resultType.value =
                    phrasesRepository.setAnswerForWord(
                        it.wordFirstForm,
                        textFieldValue.value
                    )
            }
            // Colouring is enabled for any result other than Valid, and that includes null.
            diffColorsEnabled.value = AnswerResult.Valid != resultType.value
        }
    }

    fun nextWord() {
        viewModelScope.launch {
            phrasesVisible.value = false
            nextButtonVisible.value = false
            dontKnowButtonVisible.value = true
            resultDummyVisible.value = true
            resultType.value = null
            resultVisible.value = false
            answerVisible.value = false
            diffColorsEnabled.value = false
            textFieldEnabled.value = true
            textFieldValue.value = ""
            next()
        }
    }

    /**
     * Clears the field before checking, so the repository grades an empty answer.
     */
    fun dontKnow() {
        textFieldValue.value = ""
        checkAnswer()
    }


    // Starts each bulk with a forgotten word, then shows not-yet-memorized words
    // until the bulk size is reached.
    private suspend fun next() {
        val w = if (wordsShownInBulk == 0) {
            phrasesRepository.getRandomForgottenWord()
                ?: phrasesRepository.getRandomNotInMemoryWord()
        } else {
            phrasesRepository.getRandomNotInMemoryWord()
                ?: phrasesRepository.getRandomForgottenWord()

        }
        // If both queries return null, the previous word and phrases stay on screen and the
        // counter does not advance.
        w ?: return
        word.value = w
        // Stays true for as long as the suspended phrase query runs.
        phrasesLoading.value = true
        phrases.value = phrasesRepository.getPhrasesWithWord(w.wordFirstForm)
        phrasesLoading.value = false
        // With a bulk size of 3, the counter runs 1, 2, 3 and then resets to 0, so the 1st, 4th
        // and 7th words try a forgotten word first.
        wordsShownInBulk++
        if (wordsShownInBulk >= phrasesRepository.phrasesInBulkFlow.first()) {
            wordsShownInBulk = 0
        }
    }
}
