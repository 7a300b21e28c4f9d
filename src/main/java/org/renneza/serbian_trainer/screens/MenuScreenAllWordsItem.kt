package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel

/**
 * The item object is itself the composable lambda that the lazy list invokes for this card.
 */
internal class MenuScreenAllWordsItem(
    private val mainViewModel: MainViewModel,
    private val onRepeatWordsClicked: () -> Unit,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
        // Starts at 0 until the view model flow emits, so the card briefly shows zero.
        val allWordsCount = mainViewModel.allWordsCountFlow.collectAsState(initial = 0)


        MenuCard(
            imageVectorResourceId = R.drawable.repeat_24,
            onClick = onRepeatWordsClicked,
            content = MenuScreenAllWordsItemCount(allWordsCount),
        )
    }
}
