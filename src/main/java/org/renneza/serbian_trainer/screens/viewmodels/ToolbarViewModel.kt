/*
 * Gathers the flows the toolbar needs, namely login state, user name, photo URI, phrase counts,
 * subscription state and costs, into one ViewModel with no actions or state of its own.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import org.renneza.serbian_trainer.data.BackupAdapter
import org.renneza.serbian_trainer.data.PhrasesRepository
import org.renneza.serbian_trainer.data.SubscriptionAdapter

/**
 * The constructor parameters are not stored; only the flow references taken from them are kept.
 */
class ToolbarViewModel(
    backupAdapter: BackupAdapter,
    subscriptionAdapter: SubscriptionAdapter,
    phrasesRepository: PhrasesRepository
) : ViewModel() {

    val loggedInFlow = backupAdapter.loggedInFlow
    val backupUserNameFlow = backupAdapter.userNameFlow
    val backupPhotoUriFlow = backupAdapter.photoUriFlow
    val learntPhrasesFlow: Flow<Int> = phrasesRepository.learntPhrasesCountFlow
    val hasSubscriptionFlow = subscriptionAdapter.hasSubscriptionFlow
    val freePhrasesCountFlow = phrasesRepository.freePhrasesCountFlow
    val subscriptionCostsFlow = subscriptionAdapter.subscriptionCostsFlow
}
