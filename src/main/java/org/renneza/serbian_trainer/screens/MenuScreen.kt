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
import androidx.compose.foundation.layout.height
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.screens.viewmodels.MainViewModel
import org.renneza.serbian_trainer.ui.theme.appTheme

@Composable
fun MenuScreen(
    model: MainViewModel = koinViewModel(),
    onThemesClicked: () -> Unit,
    onLearnClicked: () -> Unit,
    onLearntPhrasesClicked: () -> Unit,
    onRepeatWordsClicked: () -> Unit,
    onLearntWordsClicked: () -> Unit,
    onEnClicked: () -> Unit,
    onRuClicked: () -> Unit,
    writeOnEmail: (String) -> Unit,
    openLink: (String) -> Unit,
)
{
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Lazy so the menu scrolls when its rows do not fit the screen height.
        LazyColumn {
            item {
                MenuCard(icRes = R.drawable.ic_themes, onClick = onThemesClicked) {
                    Text(text = stringResource(R.string.menu_themes))
                }
            }
            item {
                // The flag row is aligned through the enclosing Column's scope
                Row(modifier = with(this@Column) { Modifier.align(Alignment.End) }) {
                    FlagButton(iconRes = R.drawable.flag_en, onClick = onEnClicked)
                    FlagButton(iconRes = R.drawable.flag_ru, onClick = onRuClicked)
                }
            }
            // These 16dp spacers separate the menu into groups of related entries.
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
                MenuCard(icRes = R.drawable.ic_learn, onClick = onLearnClicked) {
                    Text(text = stringResource(R.string.menu_learn))
                }
            }
            item {
                MenuCard(icRes = R.drawable.ic_learnt_phrases, onClick = onLearntPhrasesClicked) {
                    Text(text = stringResource(R.string.menu_learnt_phrases))
                }
            }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
                MenuCard(icRes = R.drawable.ic_repeat_words, onClick = onRepeatWordsClicked) {
                    Text(text = stringResource(R.string.menu_repeat_words))
                }
            }
            item {
                MenuCard(icRes = R.drawable.ic_learnt_words, onClick = onLearntWordsClicked) {
                    Text(text = stringResource(R.string.menu_learnt_words))
                }
            }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
                // stringResource is composable and cannot be called inside the click lambda, so
                // the address is read during composition and captured by onClick.
                val email = stringResource(R.string.feedback_email)
                MenuCard(icRes = R.drawable.ic_email, onClick = { writeOnEmail(email) }) {
                    Text(text = stringResource(R.string.menu_write_feedback))
                }
            }
            item {
                val email = stringResource(R.string.feedback_email)
                MenuCard(icRes = R.drawable.ic_email, onClick = { writeOnEmail(email) }) {
                    Text(text = stringResource(R.string.menu_suggest_phrase))
                }
            }
            item {
                // Read here for the same reason as the email: the click lambda is not a composable
                // context.
                val link = stringResource(R.string.app_link)
                MenuCard(icRes = R.drawable.ic_link, onClick = { openLink(link) }) {
                    Text(text = stringResource(R.string.menu_open_link))
                }
            }
        }
    }

}

/**
 * A full-width tappable row with a 36dp icon tile on the left and caller-supplied content stacked
 * in a Column on the right.
 */
@Composable
private fun MenuCard(
    @DrawableRes icRes:Int,
    onClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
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
                Surface(
                    modifier = Modifier.Companion.size(36.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primary
                ) {
                    Image(
                        painter = painterResource(icRes),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                Column {
                    content()
                }
            }
        }
    }
}

/**
 * A flag image that acts as a button. When checked is true, a check badge is overlaid on it.
 */
@Composable
private fun FlagButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    checked: Boolean = false,
    contentDescription: String? = null,
    onClick: () -> Unit = {}
) {
    Box (modifier=modifier){
        Image(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(top = 16.dp, end = 16.dp)
                .clip(RoundedCornerShape(4.dp))
                .clickable { onClick() },
            contentScale = ContentScale.Crop
        )
        // The badge is declared after the flag so it paints on top. TopEnd puts it in the corner
        // the padding leaves free, and its 32dp size partly overlaps the flag.
        if (checked) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.background)
            ) {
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
