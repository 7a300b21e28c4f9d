/*
 * Exposes the repository's paged flow of learnt phrase entities to a list screen, along with the
 * phrase strategy, without transforming or caching the pages.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.data.PhraseStrategy
import org.renneza.serbian_trainer.data.PhrasesRepository

class LearntPhrasesListViewModel(
    phrasesRepository: PhrasesRepository,
    val phraseStrategy: PhraseStrategy
) : ViewModel() {

    val learntPhrasesFlow: Flow<PagingData<PhraseEntity>> = phrasesRepository.learntPhrasesFlow

}
