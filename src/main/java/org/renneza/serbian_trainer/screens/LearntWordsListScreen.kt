/*
 * Shows the learnt words from the view model's paged flow as a scrolling list. Each row uses the
 * word's first form as its title and a translation from the model's phraseStrategy as its text.
 * Tapping a row passes that first form to openWordDialog. When the paged list has no items, a
 * placeholder message is shown instead.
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
import org.renneza.serbian_trainer.screens.viewmodels.LearntWordsListViewModel

@Composable
fun LearntWordsListScreen(
    model: LearntWordsListViewModel = koinViewModel(),
    openWordDialog: (String) -> Unit
) {
    val learntWords = model.learntWordsFlow.collectAsLazyPagingItems()

    // itemCount is also 0 before the first page has loaded, so the placeholder can appear briefly
    // while loading.
    if (learntWords.itemCount == 0) {
        Text(
            stringResource(R.string.no_words_in_list),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        return
    }

    LazyColumn {
        items(learntWords.itemCount) {
            // Reading an index from the paging items can trigger loading further pages. A null
            // entry renders nothing for that index.
            val wordEntity = learntWords[it] ?: return@items

            TextWithTitle(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(vertical = 8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable { openWordDialog(wordEntity.wordFirstForm) }
                    .padding(vertical = 2.dp),
                title = wordEntity.wordFirstForm,
                text = model.phraseStrategy.getTranslation(wordEntity),
            )

            // Dividers go only between rows. With 3 items, dividers follow indexes 0 and 1 but not
            // 2.
            if (it != learntWords.itemCount - 1) {
                HorizontalDivider(Modifier.padding(horizontal = 16.dp))
            }
        }
    }
}
