/*
 * Draws the audiotrack_24 drawable tinted with appTheme.iconTintColor and labelled "Play audio"
 * for screen readers, the same drawable, label and tint as AudioIcon.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.ui.theme.appTheme

@Composable
fun LearntPhraseAudioIcon() {
  Icon(
    painter = painterResource(R.drawable.audiotrack_24),
    contentDescription = "Play audio",
    tint = appTheme.iconTintColor
  )
}
