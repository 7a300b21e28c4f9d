package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

/* Composable */
object ComposableSingletonsMenuScreenKt7 : Function3<ColumnScope, Composer, Int, Unit> {
    override operator fun invoke(`$this$MenuCard`: ColumnScope, `$composer`: Composer, `$changed`: Int) {
      if (`$changed` and 0b1010001 != 0b10000 || !`$composer`.skipping) {
        // Both title and value come from string resources, so each can be translated or replaced
        // per locale without touching this code.
        TextWithTitle(
          title = stringResource(R.string.privacy_policy),
          value = stringResource(R.string.link)
        )
      } else {
        `$composer`.skipToGroupEnd()
      }
    }
}
