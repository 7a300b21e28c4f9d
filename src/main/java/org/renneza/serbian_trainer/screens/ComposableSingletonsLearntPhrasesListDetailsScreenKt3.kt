package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

object ComposableSingletonsLearntPhrasesListDetailsScreenKt3 : Function3<RowScope, Composer, Int, Unit> {
  override operator fun invoke(`$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int) {
    // Mask 0b1010001 also covers the RowScope receiver. 0b0010000 allows skipping, while 0b0010001
    // or 0b1010000 forces the label to recompose.
    if (`$changed` and 0b1010001 != 0b10000 || !`$composer`.skipping) {
      Text(
        text = stringResource(R.string.prev)
      )
    }  else {
      `$composer`.skipToGroupEnd()
    }
  }
}
