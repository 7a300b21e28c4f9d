package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

object ComposableSingletonsMenuScreenKt6 : Function3<ColumnScope, Composer, Int, Unit> {
  override operator fun invoke(`$this$MenuCard`: ColumnScope, `$composer`: Composer, `$changed`: Int) {
    if (`$changed` and 0b1010001 != 0b10000 || !`$composer`.skipping) {
      // As with the developer card, only the title goes through string resources. The address
      // literal is shown unchanged in every locale.
      TextWithTitle(
        title = stringResource(R.string.write_programmer),
        value = "programmer@mail.example"
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
