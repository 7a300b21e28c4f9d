package org.renneza.serbian_trainer.screens

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import org.renneza.serbian_trainer.ui.theme.appTheme
import kotlin.math.max

/**
 * Builds [text1] word by word; words not found in [text2] get their letters that differ
 * from the word at the same position in [text2] struck through.
 */
@Suppress("LocalVariableName")
fun createDiffString(text1: String, text2: String): AnnotatedString {
    val regex = "\\s+".toRegex()
    // Case is dropped so a capital letter alone never counts as a difference. Trimming first keeps
    // split from yielding an empty first or last word.
    val text1 = text1.trim().lowercase()
    val text2 = text2.trim().lowercase()
    val words1 = regex.split(text1)
    val words2 = regex.split(text2)

    return buildAnnotatedString {
        val maxLength = max(words1.size, words2.size)
        for (i in 0 until maxLength) {
            val word1 = words1.getOrNull(i) ?: ""
            val word2 = words2.getOrNull(i) ?: ""

            // A word found anywhere in text2 is left unmarked, so reordered words are not flagged.
            if (word1 in words2) {
                append("$word1 ")
                continue
            }

            val wordMaxLength = max(word1.length, word2.length)
            // Letters are compared by position, e.g. "kuca" against "kuća" strikes only the 'c' at
            // index 2.
            for (j in 0 until wordMaxLength) {
                val letter1 = word1.getOrNull(j)
                val letter2 = word2.getOrNull(j)
                if (letter1 != letter2) {
                    withStyle(
                        style = SpanStyle(
                            color = appTheme.invalidTextColor, textDecoration = TextDecoration.LineThrough
                        )
                    ) {
                        append(letter1?.toString() ?: "")
                    }
                } else {
                    append(letter1?.toString() ?: "")
                }
            }
            append(" ")
        }
    }
}
