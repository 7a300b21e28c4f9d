/*
 * Renders a titled text showing how many phrases have been learnt, inside a column.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
internal fun ColumnScope.LearntPhrasesCountContent(
    learntPhrasesCount: State<Int>
) {
    // Reading the State's value during composition keeps the shown count current.
    TextWithTitle(
        title = stringResource(R.string.list_learnt_phrases),
        text = stringResource(R.string.learnt_phrases_count_format, learntPhrasesCount.value)
    )
}
