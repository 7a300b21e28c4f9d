package org.renneza.serbian_trainer.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.ui.theme.appTheme

/* Composable */
object ComposableSingletonsLearntPhrasesListDetailsScreenKt2 : Function2<Composer, Int, Unit> {
  override operator fun invoke(`$composer`: Composer, `$changed`: Int) {
    // This skips only when the masked flags equal 0b0010 and the composer is skipping. For 0b0011
    // the masked value differs and the icon is redrawn.
    if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.audiotrack_24),
        contentDescription = "Play audio",
        tint = appTheme.iconTintColor
      )
    }  else {
      `$composer`.skipToGroupEnd()
    }
  }
}
