/*
 * Draws a menu card icon from a drawable resource id, padded by 8dp and tinted with the theme's
 * onPrimary color.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
internal fun MenuCardIconContent(
    icRes: Int
) {
    // The tint filter recolors the drawable's opaque pixels, so the icon's color follows the
    // current color scheme.
    Image(
        painter = painterResource(id = icRes),
        contentDescription = "Learn phrases",
        modifier = Modifier.padding(8.dp),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
    )
}
