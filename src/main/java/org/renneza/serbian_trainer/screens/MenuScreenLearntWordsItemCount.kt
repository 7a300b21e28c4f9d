/*
 * Shows the learnt-words list title above the learnt word count, which is formatted into a string
 * resource.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
internal fun ColumnScope.MenuScreenLearntWordsItemCount(
    learntWordsCount: State<Int>
) {
    TextWithTitle(
        title = stringResource(id = R.string.list_learnt_words),
        text = stringResource(id = R.string.learnt_words_count, learntWordsCount.value)
    )
}
