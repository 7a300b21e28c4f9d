package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

/* Composable */
object ComposableSingletonsLearntPhrasesListDetailsScreenKt4 : Function3<RowScope, Composer, Int, Unit> {
  override operator fun invoke(`$this$Button`: RowScope, `$composer`: Composer, `$changed`: Int) {
    // The label comes from R.string.next through stringResource, so it follows the current locale
    // each time this body runs.
    if (`$changed` and 0b1010001 != 0b10000 || !`$composer`.skipping) {
      Text(
        text = stringResource(R.string.next)
      )
    } else {
      `$composer`.skipToGroupEnd()
    }
  }
}
