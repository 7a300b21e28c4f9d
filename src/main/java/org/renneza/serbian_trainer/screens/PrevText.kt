/*
 * Shows the R.string.prev label, resolved for the current locale each time this composable runs.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
fun PrevText() {
  Text(
    text = stringResource(R.string.prev)
  )
}
