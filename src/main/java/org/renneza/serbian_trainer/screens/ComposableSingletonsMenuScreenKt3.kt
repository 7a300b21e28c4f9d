package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.renneza.serbian_trainer.R

/* Composable */
object ComposableSingletonsMenuScreenKt3 : Function3<LazyItemScope, Composer, Int, Unit> {
  override operator fun invoke(`$this$item`: LazyItemScope, `$composer`: Composer, `$changed`: Int) {
    if (`$changed` and 0b1010001 != 0b10000 || !`$composer`.skipping) {
      // The 16 dp horizontal padding is the same as on the phrases and support headers, so all
      // three section dividers share one inset.
      HorizontalDividerWithText(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = stringResource(R.string.words)
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
