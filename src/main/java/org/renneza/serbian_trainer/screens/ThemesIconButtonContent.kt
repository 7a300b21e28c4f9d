package org.renneza.serbian_trainer.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun ThemesIconButtonContent(
    onThemesClicked: () -> Unit
) {
    // The button's content is whatever menuScreenLambda1 returns.
    IconButton(
        onClick = { onThemesClicked() },
        content = menuScreenLambda1()
    )
}
