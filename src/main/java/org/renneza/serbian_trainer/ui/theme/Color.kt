/*
 * Shared colour constants, each a 32-bit ARGB literal with a fully opaque alpha byte.
 */
package org.renneza.serbian_trainer.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

val SerbianRed = Color(0xFFF80636)

val SerbianBlue = Color(0xFF0795F7)
