/*
 * Renders the localized next string as unstyled Material3 Text, so its style comes from the
 * surrounding composable.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
fun NextText() {
  Text(
    text = stringResource(R.string.next)
  )
}
