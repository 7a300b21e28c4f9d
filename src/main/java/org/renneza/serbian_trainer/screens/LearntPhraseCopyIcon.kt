/*
 * Draws the content_copy_24 drawable tinted with appTheme.iconTintColor and labelled "Copy to
 * clipboard" for screen readers, matching CopyIcon's drawable, label and tint.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.ui.theme.appTheme

@Composable
fun LearntPhraseCopyIcon() {
  Icon(
    painter = painterResource(R.drawable.content_copy_24),
    contentDescription = "Copy to clipboard",
    tint = appTheme.iconTintColor
  )
}
