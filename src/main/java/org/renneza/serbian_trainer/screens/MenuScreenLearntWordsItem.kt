package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel

/**
 * The item object is itself the composable lambda that the lazy list invokes to show the
 * learnt-words card.
 */
internal class MenuScreenLearntWordsItem(
    private val mainViewModel: MainViewModel,
    private val onLearntWordsClicked: () -> Unit,
): @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
        // Starts at 0 until the view model flow emits its first learnt-words count.
        val learntWordsCount = mainViewModel.learntWordsCountFlow.collectAsState(initial = 0)
        MenuCard(
            imageVectorResourceId = R.drawable.playlist_add_check_24,
            onClick = onLearntWordsClicked ,
            content = MenuScreenLearntWordsItemCount(learntWordsCount)
        )
    }
}
