package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

/**
 * A small title over its text; without a title only the text is shown.
 */
@Composable
fun TextWithTitle(modifier: Modifier = Modifier, title: String? = null, text: String) =
    TextWithTitle(modifier, title?.let { AnnotatedString(it) }, AnnotatedString(text))

/** The same for a caller that styles parts of its title or text. */
@Composable
fun TextWithTitle(modifier: Modifier = Modifier, title: AnnotatedString?, text: AnnotatedString) {
    Column(modifier = modifier) {
        title?.let { Text(text = it, style = MaterialTheme.typography.labelMedium) }
        Text(text = text, style = MaterialTheme.typography.bodyLarge)
    }
}
