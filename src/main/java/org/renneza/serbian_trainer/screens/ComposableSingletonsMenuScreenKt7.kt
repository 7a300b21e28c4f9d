package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
internal fun ColumnScope.ComposableSingletonsMenuScreenKt7() {
  // As with the e-mail cards, only the title is translated; the link literal is the one the card
  // opens.
  TextWithTitle(
    title = stringResource(R.string.privacy_policy),
    text = "https://drive.google.com/file/d/FILE_ID/view?usp=sharing"
  )
}
