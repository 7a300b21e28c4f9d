/*
 * Provides a vertical lazy list with a thin scrollbar drawn along its end edge.
 * LazyColumnWithScrollbar creates the list's scroll state and passes it to both the LazyColumn and
 * the drawVerticalScrollbar modifier, so the bar redraws from the same positions the list scrolls
 * to.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import org.renneza.serbian_trainer.ui.theme.appTheme

@Composable
fun LazyColumnWithScrollbar(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: LazyListScope.() -> Unit) {

    // One remembered state is shared by the list and the scrollbar; a separate state would leave
    // the bar tracking a list that never scrolls.
    val lazyListState = rememberLazyListState()
    // The scrollbar modifier comes before the 12dp end padding, so it draws over the full width
    // while items are inset, leaving a gutter for the 4dp bar.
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

/**
 * Draws a thin bar at the end edge: its height is the visible share of the items, its top the
 * first visible item's share. Nothing is drawn while every item fits.
 */
fun Modifier.drawVerticalScrollbar(state: LazyListState): Modifier = drawWithContent {
    // Drawing the items first puts the bar on top of them.
    drawContent()
    val total = state.layoutInfo.totalItemsCount
    val visible = state.layoutInfo.visibleItemsInfo.size
    // Checking for zero items also keeps the divisions below from dividing by zero.
    if (total == 0 || visible >= total) return@drawWithContent
    val width = 4.dp.toPx()
    // Positions are item counts, not pixels: with 20 items, 5 visible, first index 10 and a 1000px
    // height, the bar starts at 500px and is 250px tall.
    drawRect(
        color = appTheme.borderColor,
        topLeft = Offset(size.width - width, size.height * state.firstVisibleItemIndex / total),
        size = Size(width, size.height * visible / total),
    )
}
