package org.renneza.serbian_trainer.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.ui.theme.appTheme

/* Composable */
object ComposableSingletonsLearntPhrasesListDetailsScreenKt1 : Function2<Composer, Int, Unit> {
  override operator fun invoke(`$composer`: Composer, `$changed`: Int) {
    // The mask is compared directly here. ($changed and 0b1011) != 0b0010 is the same test the xor
    // form computes.
    if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
      Icon(
        painter = painterResource(R.drawable.content_copy_24),
        contentDescription = "Copy to clipboard",
        tint = appTheme.iconTintColor
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
