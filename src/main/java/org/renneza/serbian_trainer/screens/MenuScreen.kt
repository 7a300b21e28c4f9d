/*
 * Builds the main menu screen in Compose as a scrolling list of entries, each handed the
 * navigation callback it should fire and, for the phrase and word entries, the shared
 * MainViewModel. MenuCard is a common card layout: a clickable full-size card with a 36dp icon
 * tile on the left and a column slot for the caller's content. FlagButton draws a clickable flag
 * image and, when checked, overlays a check badge at its top-end corner. The screen keeps no state
 * of its own, and every action leaves through the lambdas passed in.
 */
package org.renneza.serbian_trainer.screens

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel
import org.renneza.serbian_trainer.ui.theme.appTheme

/**
 * The view model defaults to the one Koin resolves, so callers usually pass only the callbacks;
 * onSendMailClick and onOpenUrlClick take a String chosen by the item that calls them.
 */
@Composable
fun MenuScreen(
    model: MainViewModel = koinViewModel(),
    onThemesSelectClick: () -> Unit,
    onLearnPhrasesClick: () -> Unit,
    onLearntPhrasesListClick: () -> Unit,
    onRepeatWordsClick: () -> Unit,
    onLearntWordsListClick: () -> Unit,
    onChangeLangEnClick: () -> Unit,
    onChangeLangRuClick: () -> Unit,
    onSendMailClick: (String) -> Unit,
    onOpenUrlClick: (String) -> Unit,
)
{
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Entries show in the order of these item calls, so reordering the calls reorders the
        // menu.
        LazyColumn {
            item { ThemesDividerItem(onThemesSelectClick) }
            // The flag row is aligned through the enclosing Column's scope
            item { LanguageFlagsItem(this@Column, onChangeLangEnClick, onChangeLangRuClick) }
            item { PhrasesDividerItem() }
            item { LearnMenuItem(model, onLearnPhrasesClick) }
            item { LearntPhrasesMenuItem(model, onLearntPhrasesListClick) }
            item { WordsDividerItem() }
            item { MenuScreenAllWordsItem(model, onRepeatWordsClick) }
            item { MenuScreenLearntWordsItem(model, onLearntWordsListClick) }
            item { SupportDividerItem() }
            item { MenuScreenEmailItem(onSendMailClick) }
            item { MenuScreenSecondEmailItem(onSendMailClick) }
            item { MenuScreenLinkItem(onOpenUrlClick) }
        }
    }

}

@Composable
internal fun MenuCard(
    @DrawableRes icRes:Int,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    // The clip uses the same shape as the card and comes before clickable, so the press ripple
    // stays inside the rounded corners. The container takes the background color rather than the
    // default card color, so the card blends with the screen.
    Card(
        modifier = Modifier
            .fillMaxSize()
            .clip(CardDefaults.shape)
            .clickable { onClick() },
        shape = CardDefaults.shape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.onBackground
        )
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon tile is a fixed 36dp square with 12dp rounding, filled with the primary
                // color.
                Surface(
                    modifier = Modifier.size(36.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primary
                ) {
                    MenuCardIconContent(icRes)
                }
                Spacer(modifier = Modifier.width(16.dp))
                // Content runs in ColumnScope, so the caller's lines stack vertically to the right
                // of the icon, after a 16dp gap.
                Column {
                    content()
                }
            }
        }
    }
}

@Composable
internal fun FlagButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    checked: Boolean = false,
    contentDescription: String? = null,
    onClick: () -> Unit = {}
) {
    // The Box lets the check badge be drawn over the flag.
    Box (modifier=modifier){
        // Padding comes before clip and clickable, so the 16dp top and end margin is not
        // clickable. That margin also places the flag below and left of the box's top-end corner,
        // where the badge sits.
        Image(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(top = 16.dp, end = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .clickable { onClick() },
            contentScale = ContentScale.Crop
        )
        // The badge appears only when checked. Its image has a null contentDescription, so only
        // the flag's description is announced.
        if (checked) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // The 32dp check icon is tinted with appTheme.checkedTintColor over a circular
                // background patch, so it stays readable on the flag.
                Image(
                    painter = painterResource(R.drawable.check_circle_24),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    colorFilter = ColorFilter.tint(appTheme.checkedTintColor)
                )
            }
        }
    }
}
