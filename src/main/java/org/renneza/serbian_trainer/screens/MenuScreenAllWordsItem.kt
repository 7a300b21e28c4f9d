/*
 * Builds a menu card that shows the total word count from the view model and hands taps to the
 * caller's repeat callback.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel

@Composable
internal fun LazyItemScope.MenuScreenAllWordsItem(
    mainViewModel: MainViewModel,
    onRepeatWordsClicked: () -> Unit,
) {
    // Shows 0 until the flow first emits, and each new value recomposes the count text.
    val allWordsCount = mainViewModel.allWordsCountFlow.collectAsState(initial = 0)


    MenuCard(
        icRes = R.drawable.repeat_24,
        onClick = onRepeatWordsClicked,
        content = { MenuScreenAllWordsItemCount(allWordsCount) },
    )
}
