package org.renneza.serbian_trainer.screens.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import org.renneza.serbian_trainer.data.PhrasesRepository

class MainViewModel(
    phrasesRepository: PhrasesRepository
) : ViewModel() {

    /**
     * All four count flows are obtained once at construction; totals and learnt counts are
     * separate flows for phrases and words.
     */
    val allPhrasesCountFlow: Flow<Int> = phrasesRepository.getAllPhrasesCountFlow()
    val learntPhrasesCountFlow: Flow<Int> = phrasesRepository.getLearntPhrasesCountFlow()

    val allWordsCountFlow: Flow<Int> = phrasesRepository.getAllWordsCountFlow()
    val learntWordsCountFlow: Flow<Int> = phrasesRepository.getLearntWordsCountFlow()

}
