/*
 * Wraps the themes icon in an icon button that forwards clicks to the caller's callback.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun ThemesIconButtonContent(
    onThemesClicked: () -> Unit
) {
    IconButton(
        onClick = { onThemesClicked() },
        content = { ThemesButtonIcon() }
    )
}
