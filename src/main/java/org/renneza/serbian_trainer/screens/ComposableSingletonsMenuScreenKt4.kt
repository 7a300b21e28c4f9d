package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.renneza.serbian_trainer.R

/* Composable */
object ComposableSingletonsMenuScreenKt4 : Function3<LazyItemScope, Composer, Int, Unit> {
  override operator fun invoke(`$this$item`: LazyItemScope, `$composer`: Composer, `$changed`: Int) {
    if (`$changed` and 0b1010001 != 0b10000 || !`$composer`.skipping) {
      // The support header text is looked up through stringResource on each run of this body
      // rather than being stored in the object.
      HorizontalDividerWithText(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = stringResource(R.string.support),
    )
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
