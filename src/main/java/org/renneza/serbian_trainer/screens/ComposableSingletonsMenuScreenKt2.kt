package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.renneza.serbian_trainer.R

/* Composable */
object ComposableSingletonsMenuScreenKt2 : Function3<LazyItemScope, Composer, Int, Unit> {
  override operator fun invoke(`$this$item`: LazyItemScope, `$composer`: Composer, `$changed`: Int) {
    // The LazyItemScope receiver shares the 0b1010001 mask. With $changed = 0b0010000 and a
    // skipping composer, the divider is left as last emitted.
    if (`$changed` and 0b1010001 != 0b10000 || !`$composer`.skipping) {
      HorizontalDividerWithText(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = stringResource(R.string.phrases)
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
