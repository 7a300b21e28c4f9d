/*
 * Exposes each app drawable, plus the Material Settings icon, as a parameterless composable that
 * draws a Material3 Icon tinted with appTheme.iconTintColor, and adds a 1.dp divider colored with
 * appTheme.borderColor. Callers place these in buttons and rows without passing any color, so
 * changing the theme values recolors every icon here in one place. Icons built with a null
 * contentDescription are ignored by accessibility services, so the element around them has to
 * carry the label. The others announce a fixed English description.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.renneza.serbian_trainer.R
import org.renneza.serbian_trainer.ui.theme.appTheme

@Composable
fun MenuIcon() {
    // With a null description a screen reader gets no label from this icon, so the enclosing
    // clickable must provide one.
    Icon(
        painter = painterResource(R.drawable.menu_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun CopyIcon() {
    // The tint is read from appTheme inside the body, so it is picked up again whenever this body
    // runs.
    Icon(
        painter = painterResource(R.drawable.content_copy_24),
        contentDescription = "Copy to clipboard",
        modifier = Modifier,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun TranslateIcon() {
    // The description is a literal string, unlike the stringResource texts used by the other
    // screen pieces, so it stays English whatever the locale.
    Icon(
        painter = painterResource(R.drawable.translate_24),
        contentDescription = "Show translation",
        modifier = Modifier,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun AudioIcon() {
    Icon(
        painter = painterResource(R.drawable.audiotrack_24),
        contentDescription = "Play audio",
        modifier = Modifier,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun RemoveLabelIcon() {
    Icon(
        painter = painterResource(R.drawable.label_24),
        contentDescription = "Remove label",
        modifier = Modifier,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun MetronomeIcon() {
    Icon(
        painter = painterResource(R.drawable.metronome_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun ThemeSettingsIcon() {
    // Uses the built-in Icons.Filled.Settings vector instead of a drawable resource; the two
    // positional arguments are the image vector and the contentDescription.
    Icon(Icons.Filled.Settings, "Theme settings", tint = appTheme.iconTintColor)
}

@Composable
fun CloseIcon() {
    Icon(
        painter = painterResource(R.drawable.close_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun MinimizeIcon() {
    Icon(
        painter = painterResource(R.drawable.minimize_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun BorderDivider() {
    // Thickness is fixed at 1.dp; only the color follows the theme, and it comes from borderColor
    // rather than iconTintColor.
    HorizontalDivider(
        modifier = Modifier,
        thickness = 1.dp,
        color = appTheme.borderColor
    )
}

@Composable
fun LevelHardIcon() {
    // The drawable is the 36 variant, and Modifier.size(24.dp) scales it to the 24.dp that the
    // other icons here get by default from Icon, so it lines up beside them.
    Icon(
        painter = painterResource(R.drawable.level_hard_36),
        contentDescription = null,
        tint = appTheme.iconTintColor,
        modifier = Modifier.size(24.dp)
    )
}

@Composable
fun IKnewIcon() {
    // Of this add/added bookmark pair, only this glyph carries a description; LearntIcon passes
    // null.
    Icon(
        painter = painterResource(R.drawable.bookmark_add_24),
        contentDescription = "Add to learnt phrases",
        modifier = Modifier,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun LearntIcon() {
    Icon(
        painter = painterResource(R.drawable.bookmark_added_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
    )
}

@Composable
fun BackIcon() {
    Icon(
        painter = painterResource(R.drawable.arrow_back_24),
        contentDescription = null,
        tint = appTheme.iconTintColor
    )
}
