/*
 * Phrases section header for a lazy list, callable only inside a LazyItemScope. It is a
 * HorizontalDividerWithText with the localized R.string.phrases label, inset 16 dp on each side.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.renneza.serbian_trainer.R

@Composable
internal fun LazyItemScope.PhrasesDividerItem() {
  HorizontalDividerWithText(
    modifier = Modifier.padding(horizontal = 16.dp),
    text = stringResource(R.string.phrases)
  )
}
