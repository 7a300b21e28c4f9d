/*
 * Shows the repeat-mode title above the total word count, which is formatted into a string
 * resource.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
internal fun ColumnScope.MenuScreenAllWordsItemCount(
    allWordsCount: State<Int>,
) {
    TextWithTitle(
        title = stringResource(R.string.repeat_mode),
        text = stringResource(id = R.string.all_words_count_format, allWordsCount.value),
    )
}
