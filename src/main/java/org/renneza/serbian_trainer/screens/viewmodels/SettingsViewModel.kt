/*
 * Backs the settings screen by passing phrase counts, the bulk-phrase setting, login state and
 * subscription state straight through from the repository and adapters as flows, and by forwarding
 * user actions back to them; it keeps no state of its own.
 */
package org.renneza.serbian_trainer.screens.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.renneza.serbian_trainer.data.BackupAdapter
import org.renneza.serbian_trainer.data.PhrasesRepository
import org.renneza.serbian_trainer.data.SubscriptionAdapter

class SettingsViewModel(
    private val backupAdapter: BackupAdapter,
    private val phrasesRepository: PhrasesRepository,
    private val subscriptionAdapter: SubscriptionAdapter
) : ViewModel() {

    val phrasesInBulk = phrasesRepository.phrasesInBulkFlow
    val learntPhrasesFlow: Flow<Int> = phrasesRepository.learntPhrasesCountFlow
    val allPhrasesFlow: Flow<Int> = phrasesRepository.allPhrasesCountFlow
    /**
     * Inverted login flow, so the sign-in button shows only while the backup adapter reports no
     * login.
     */
    val signInButtonVisible = backupAdapter.loggedInFlow.map { !it }
    val hasSubscriptionFlow = subscriptionAdapter.hasSubscriptionFlow

    fun setPhraseInBulk(count: Int) {
        // The suspending repository write runs in viewModelScope, so it is cancelled if the
        // ViewModel is cleared first.
        viewModelScope.launch {
            phrasesRepository.setPhraseInBulk(count)
        }
    }

    fun signIn() {
        backupAdapter.signIn(false)
    }

    fun signOut() {
        backupAdapter.signOut()
    }

    fun subscribe() {
        subscriptionAdapter.subscribe()
    }
}
