/*
 * Passes four count flows from the repository straight through: all phrases and learnt phrases,
 * then all words and learnt words. A screen can compare each pair to show progress.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import org.renneza.serbian_trainer.data.PhrasesRepository

class MainViewModel(
    phrasesRepository: PhrasesRepository
) : ViewModel() {

    val allPhrasesCountFlow: Flow<Int> = phrasesRepository.allPhrasesCountFlow
    val learntPhrasesCountFlow: Flow<Int> = phrasesRepository.learntPhrasesCountFlow

    val allWordsCountFlow: Flow<Int> = phrasesRepository.allWordsCountFlow
    val learntWordsCountFlow: Flow<Int> = phrasesRepository.learntWordsCountFlow

}
