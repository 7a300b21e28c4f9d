package org.renneza.serbian_trainer.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import org.renneza.serbian_trainer.ui.theme.appTheme

/* Composable */
object ComposableSingletonsMenuScreenKt1 : Function2<Composer, Int, Unit> {
  override operator fun invoke(`$composer`: Composer, `$changed`: Int) {
    // This is the same settings icon and description as lambda_7 in the learn-phrases singletons.
    // It has no receiver, so the mask is 0b1011.
    if (`$changed` and 0b1011 != 0b0010 || !`$composer`.skipping) {
      Icon(Icons.Filled.Settings, "Theme settings", tint = appTheme.iconTintColor)
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
