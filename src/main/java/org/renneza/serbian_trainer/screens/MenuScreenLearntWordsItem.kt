/*
 * Builds a menu card that shows the learnt word count from the view model and hands taps to the
 * caller's learnt-words callback.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel

@Composable
internal fun LazyItemScope.MenuScreenLearntWordsItem(
    mainViewModel: MainViewModel,
    onLearntWordsClicked: () -> Unit,
) {
    // Starts at 0 before the flow emits, so the card briefly shows zero learnt words.
    val learntWordsCount = mainViewModel.learntWordsCountFlow.collectAsState(initial = 0)
    MenuCard(
        icRes = R.drawable.playlist_add_check_24,
        onClick = onLearntWordsClicked ,
        content = { MenuScreenLearntWordsItemCount(learntWordsCount) }
    )
}
