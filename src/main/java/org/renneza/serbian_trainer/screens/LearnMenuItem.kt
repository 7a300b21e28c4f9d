/*
 * Builds the learn menu card: it collects the total phrase count from the view model, shows it in
 * the card and forwards clicks to the caller.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel

@Composable
internal fun LazyItemScope.LearnMenuItem(
    mainViewModel: MainViewModel,
    onLearnClicked: () -> Unit
) {
    // Shows 0 until the flow first emits.
    val allPhrasesCount = mainViewModel.allPhrasesCountFlow.collectAsState(initial = 0)

    MenuCard(
        icRes = R.drawable.menu_book_24,
        onClick = { onLearnClicked() },
        content = { AllPhrasesCountContent(allPhrasesCount) }
    )
}
