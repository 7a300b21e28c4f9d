package org.renneza.serbian_trainer.ui.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CardColors
import androidx.compose.ui.graphics.Color

/**
 * Buttons and translation cards each get a valid, invalid and default set; the remaining colours
 * cover other cards, text, icon tints and borders.
 */
data class ApplicationTheme(
    val validButtonColors: ButtonColors,
    val invalidButtonColors: ButtonColors,
    val defaultButtonColors: ButtonColors,
    val validTranslationCardColor: CardColors,
    val invalidTranslationCardColor: CardColors,
    val defaultTranslationCardColor: CardColors,
    val warningCardColor: CardColors,
    val validTextColor: Color,
    val invalidTextColor: Color,
    val toolbarCardColors: CardColors,
    val answerCardColors: CardColors,
    val dialogCardColors: CardColors,
    val iconTintColor: Color,
    val checkedTintColor: Color,
    val borderColor: Color
)
