/*
 * Composable dialog content showing one word's details from a WordViewModel: the word as a
 * heading, an optional base form, pronunciation, translation and a list of example phrases. Every
 * value shown is read from the view model's fields during composition. A progress bar and the
 * examples section are each shown or hidden by their own view model flags.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.WordViewModel
import org.renneza.serbian_trainer.ui.theme.appTheme

/**
 * Holds no state of its own; everything displayed comes from viewModel, and onClose runs only from
 * the OK button.
 */
@Composable
fun WordScreen(
    viewModel: WordViewModel,
    onClose: () -> Unit
) {
    Card(colors = appTheme.dialogCardColors) {
        Column(modifier = Modifier.padding(top = 16.dp)) {
            Text(
                viewModel.word, modifier = Modifier.padding(horizontal = 16.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium
            )

            // Passes an empty label, so this divider only separates the heading from the detail
            // rows.
            HorizontalDividerWithText(modifier = Modifier.padding(horizontal = 16.dp), "")

            // Only the base form row is skipped when its value is empty; the pronunciation and
            // translation rows always render, even with empty text.
            if (viewModel.wordFirstForm.value.isNotEmpty()) {
                TextWithTitle(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    title = stringResource(R.string.base_form),
                    text = viewModel.wordFirstForm.value
                )
            }

            TextWithTitle(
                modifier = Modifier.padding(horizontal = 16.dp),
                title = stringResource(R.string.pronunciation),
                text = viewModel.pronunciation.value
            )
            TextWithTitle(
                modifier = Modifier.padding(horizontal = 16.dp),
                title = stringResource(R.string.translation),
                text = viewModel.translation.value
            )
            // The loading check and the examples check below are independent, so the bar and an
            // already filled example list can appear together.
            if (viewModel.examplesLoading.value) {
                LinearProgressIndicator(modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth())
            }
            if (viewModel.examples.value.isNotEmpty()) {
                HorizontalDividerWithText(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    stringResource(R.string.examples)
                )
                LazyColumn {
                    // Each example phrase becomes a row's title, and viewModel.phraseStrategy
                    // supplies that row's translated text.
                    items(viewModel.examples.value) {
                        TextWithTitle(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            title = it.phrase,
                            text = viewModel.phraseStrategy.getTranslation(it)
                        )
                    }
                }
            }
            // The button only reports the dismissal; closing the dialog is left to the caller's
            // onClose.
            Button(
                onClick = { onClose() },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 16.dp)
                    .fillMaxWidth()
            ) {
                Text(stringResource(R.string.ok))
            }
        }
    }
}
