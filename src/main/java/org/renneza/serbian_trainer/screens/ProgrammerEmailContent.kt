/*
 * Shows a titled contact line inside a Column: the localized write_programmer title above a fixed
 * e-mail address passed as literal text.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
internal fun ColumnScope.ProgrammerEmailContent() {
  TextWithTitle(
    title = stringResource(R.string.write_programmer),
    text = "programmer@mail.example"
  )
}
