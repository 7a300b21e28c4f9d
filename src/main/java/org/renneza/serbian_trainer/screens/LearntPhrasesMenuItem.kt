/*
 * Builds the learnt-phrases menu card, collecting the learnt count from the view model and passing
 * clicks on to the caller.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel

@Composable
internal fun LazyItemScope.LearntPhrasesMenuItem(
    mainViewModel: MainViewModel,
    onLearntPhrasesClicked: () -> Unit
) {
    // Shows 0 until the flow's first emission; collection stops when this item leaves composition.
    val learntPhrasesCount = mainViewModel.learntPhrasesCountFlow.collectAsState(initial = 0)
    MenuCard(
        icRes = R.drawable.playlist_add_check_24,
        onClick = { onLearntPhrasesClicked() },
        content = { LearntPhrasesCountContent(learntPhrasesCount) }
    )
}
