package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

/* Composable */
object ComposableSingletonsMenuScreenKt5 : Function3<ColumnScope, Composer, Int, Unit> {
  override operator fun invoke(`$this$MenuCard`: ColumnScope, `$composer`: Composer, `$changed`: Int) {
    if (`$changed` and 0b1010001 != 0b10000 || !`$composer`.skipping) {
      // The address is a literal, not a string resource, so it stays the same in every locale.
      // Only the title is translated.
      TextWithTitle(
        title = stringResource(R.string.write_developer),
        value = "developer@mail.example"
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
