/*
 * Shows the user's themes as a list where each can be switched on or off with a checkbox and
 * dragged into a new order after a long press, with a button below to close the screen. The rows
 * come from the view model's themesInOrderFlow. Drag moves go to reorder as list indexes, and
 * checkbox changes go to changeEnabled by theme id. The view model holds all the state, and the
 * screen redraws whenever the flow emits.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.reorderable
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.dao.ThemeEntity
import org.renneza.serbian_trainer.screens.viewmodels.ThemesSelectViewModel
import org.renneza.serbian_trainer.ui.theme.appTheme

/**
 * The close button does nothing unless the caller passes onClose. The view model comes from Koin
 * unless the caller supplies one.
 */
@Composable
fun ThemesSelectScreen(
    onClose: () -> Unit = {},
    themesSelectViewModel: ThemesSelectViewModel = koinViewModel(),
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Text(
            stringResource(R.string.themes_drag_hint),
            modifier = Modifier.padding(horizontal = 16.dp),
            fontWeight = FontWeight.Light
        )

        // The initial empty list means the first frame has no rows until the flow emits.
        val themes: List<ThemeEntity> by themesSelectViewModel.themesInOrderFlow.collectAsState(emptyList())
        // onMove passes positions, not keys, so reorder must index the same ordering that themes
        // holds. For example, dragging the first row below the second calls reorder(0, 1).
        val dragState = rememberReorderableLazyListState(
            onMove = { from, to ->
                    themesSelectViewModel.reorder(from.index, to.index)
            }
        )

        // weight(1f) fills the height left over after the hint and the button. The drag detection
        // is attached to the whole list, so a long press anywhere on a row starts a drag, not only
        // on the handle icon.
        LazyColumn(
            state = dragState.listState,
            modifier = Modifier
                .weight(1f)
                .reorderable(dragState)
                .detectReorderAfterLongPress(dragState)
        ) {
            // Each row is keyed by id, and the same id is given to ReorderableItem, so a row keeps
            // its identity while it moves.
            items(items = themes, key = { it.id }) { item ->
                // The LazyItemScope form of ReorderableItem calls animateItemPlacement, which this
                // Compose no longer has; this form takes the item animation as a modifier.
                ReorderableItem(dragState, item.id, defaultDraggingModifier = Modifier.animateItem()) { isDragging: Boolean ->
                    val elevation by animateDpAsState(if (isDragging) 16.dp else 0.dp)
                    // Elevation animates between 0 and 16 dp. The surface colour stays while any
                    // elevation remains, including while the row settles after a drop.
                    val colorBg = if (elevation > 0.dp) {
                        MaterialTheme.colorScheme.surface
                    } else {
                        MaterialTheme.colorScheme.background
                    }

                    // The shadow comes before the background so it is drawn around the filled row.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .shadow(elevation)
                        .background(colorBg)) {
                        // The box shows item.enabled from the flow. Toggling only calls
                        // changeEnabled, so the tick changes once the view model emits the updated
                        // list.
                        Checkbox(
                            checked = item.enabled,
                            onCheckedChange = { themesSelectViewModel.changeEnabled(item.id, it) },
                            modifier = Modifier.padding(start = 2.dp)
                        )
                        // weight(1f) lets the label take the free width and pushes the drag handle
                        // to the right edge.
                        Text(themesSelectViewModel.phraseStrategy.getThemeText(item),
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .weight(1f)
                                .padding(vertical = 8.dp))
                        Icon(
                            painter = painterResource(R.drawable.drag_handle_24),
                            contentDescription = "Drag Handle",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(end = 16.dp)
                                .size(24.dp),
                            tint = appTheme.iconTintColor
                        )
                    }
                }
            }
        }
        Button(
            onClick = { onClose() },
            modifier = Modifier
                .height(64.dp)
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
        ) {
            Text(stringResource(R.string.close))
        }
    }
}
