package org.renneza.serbian_trainer.screens

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import org.renneza.serbian_trainer.ui.theme.appTheme

/**
 * Returns [text1] unchanged in length and order; words not found in [text2] get their letters
 * that differ from the word at the same position in [text2] struck through.
 */
fun createDiffString(text1: String, text2: String): AnnotatedString {
    val regex = "\\s+".toRegex()
    // Case is dropped so a capital letter alone never counts as a difference. Trimming first keeps
    // split from yielding an empty first or last word.
    val words2 = regex.split(text2.trim().lowercase())
    // Each word of text1 is styled where it stands, so every typed character, spaces included,
    // keeps its offset and OffsetMapping.Identity holds.
    val words1 = "\\S+".toRegex().findAll(text1)

    return buildAnnotatedString {
        append(text1)
        words1.forEachIndexed { i, match ->
            val word1 = match.value.lowercase()
            val word2 = words2.getOrNull(i) ?: ""

            // A word found anywhere in text2 is left unmarked, so reordered words are not flagged.
            if (word1 in words2) return@forEachIndexed

            // Letters are compared by position, e.g. "kuca" against "kuća" strikes only the 'c' at
            // index 2.
            for (j in match.value.indices) {
                if (match.value[j].lowercaseChar() != word2.getOrNull(j)) {
                    addStyle(
                        SpanStyle(color = appTheme.invalidTextColor, textDecoration = TextDecoration.LineThrough),
                        match.range.first + j, match.range.first + j + 1
                    )
                }
            }
        }
    }
}
