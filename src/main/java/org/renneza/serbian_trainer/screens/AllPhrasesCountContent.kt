/*
 * Renders a titled text showing the total phrase count inside a column.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
internal fun ColumnScope.AllPhrasesCountContent(
    allPhrasesCount: State<Int>
) {
    // Reading the State's value here makes this call recompose whenever the count changes.
    TextWithTitle(
        title = stringResource(R.string.training_phrases_mode),
        text = stringResource(
            R.string.all_phrases_count_format,
            allPhrasesCount.value
        )
    )
}
