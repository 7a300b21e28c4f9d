package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyColumnWithScrollbar(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: LazyListScope.() -> Unit) {

    // The same state drives both the scrollbar modifier and the list, so the scrollbar follows the
    // list's scroll position.
    var lazyListState = rememberLazyListState()
    // The scrollbar is drawn before the end padding, so it keeps the full width while items are
    // inset 12dp.
    LazyColumn(
        Modifier
            .then(modifier)
            .drawVerticalScrollbar(lazyListState)
            .padding(end = 12.dp)
        ,lazyListState,
        verticalArrangement = verticalArrangement,
        content = content
    )
}
