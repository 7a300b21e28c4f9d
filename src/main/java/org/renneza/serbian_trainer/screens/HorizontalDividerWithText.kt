/*
 * Draws a 32 dp tall horizontal rule split around an optional label, with an optional composable
 * laid over its right end. The overlay box paints the theme background, which hides the rule
 * behind it.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun HorizontalDividerWithText(
    modifier: Modifier = Modifier, text: String, color: Color? = null, alpha: Float = 0.5f, thickness: Dp = 0.75.dp, content: (@Composable () -> Unit)? = null,
) {
    // The outer Box fixes the height and stacks the overlay on top of the Row. The caller's
    // modifier applies only to the Row.
    Box(modifier = Modifier.height(32.dp), Alignment.CenterStart) {
        Row(
            modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            // Takes the given colour, or else the inherited content colour, and applies alpha to
            // either one. With the default alpha of 0.5 the colour is drawn at half opacity.
            CompositionLocalProvider(
                LocalContentColor provides (color ?: LocalContentColor.current).copy(alpha = alpha),
            ) {
                HorizontalDivider(modifier = Modifier.weight(weight = 1f), thickness = thickness, color = LocalContentColor.current)
                // With an empty label the two equal-weight dividers meet and form one unbroken
                // line.
                if (text.isNotEmpty()) {
                    Text(text = text, modifier = Modifier.padding(horizontal = 16.dp), fontWeight = FontWeight.Light)
                }
                HorizontalDivider(modifier = Modifier.weight(weight = 1f), thickness = thickness, color = LocalContentColor.current)
            }
        }
        Box(modifier = Modifier.align(Alignment.CenterEnd).background(MaterialTheme.colorScheme.background), contentAlignment = Alignment.TopStart) {
            content?.invoke()
        }
    }
}
