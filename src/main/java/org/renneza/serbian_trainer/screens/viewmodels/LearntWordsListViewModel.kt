/*
 * Exposes the repository's paged flow of learnt word entities to a list screen, along with the
 * phrase strategy, without transforming or caching the pages.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import org.renneza.serbian_trainer.dao.WordEntity
import org.renneza.serbian_trainer.data.PhraseStrategy
import org.renneza.serbian_trainer.data.PhrasesRepository

class LearntWordsListViewModel(
    phrasesRepository: PhrasesRepository,
    val phraseStrategy: PhraseStrategy
) : ViewModel() {

    val learntWordsFlow: Flow<PagingData<WordEntity>> = phrasesRepository.learntWordsFlow

}
