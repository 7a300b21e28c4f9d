/*
 * Shows the learnt phrases from the view model's paged flow as a clickable list, or a message when
 * the list has no items. Each row takes its title from the phrase and its text from the model's
 * phrase strategy. A tap passes the phrase's theme id and id to the callback from the caller.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.LearntPhrasesListViewModel

@Composable
fun LearntPhrasesListScreen(
    model: LearntPhrasesListViewModel = koinViewModel(),
    openLearntPhrasesDialog: (Int, Int) -> Unit
) {
    // Collecting here ties paging to this composition; the list recomposes as pages arrive.
    val learntPhrases = model.learntPhrasesFlow.collectAsLazyPagingItems()

    // The count is also zero before any page has loaded, so the empty message can show until data
    // arrives.
    if (learntPhrases.itemCount == 0) {
        Text(
            text = stringResource(R.string.no_phrases_in_list),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        return
    }

    LazyColumn {
        // Reading learntPhrases[i] asks paging to load near i; a null entry renders nothing for
        // that slot, not even a divider.
        items(learntPhrases.itemCount) { i ->
            learntPhrases[i]?.let { phrase ->
                TextWithTitle(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(vertical = 8.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .clickable {
                            // Theme id goes first and phrase id second, matching the callback's
                            // (Int, Int) order.
                            openLearntPhrasesDialog(phrase.themeId, phrase.id)
                        }
                        .padding(vertical = 2.dp),
                    title = phrase.phrase,
                    text = model.phraseStrategy.getPhraseText(phrase, inverted = true)
                )
                // Dividers go only between rows: with 3 items, one follows rows 0 and 1, none
                // follows row 2.
                if (i != learntPhrases.itemCount - 1) {
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
                }
            }
        }
    }
}
