/*
 * Draws a row of two flag buttons for picking the translation language, marking the one that
 * matches the current locale and passing each click to the caller's callback.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.renneza.serbian_trainer.R

@Composable
internal fun LazyItemScope.LanguageFlagsItem(
    columnScope: ColumnScope,
    onEnClicked: () -> Unit,
    onRuClicked: () -> Unit
) {
    // Read from the context configuration on each composition; any language other than "ru" counts
    // as English, so exactly one of the two flags is checked.
    val language = LocalContext.current.resources.configuration.locale.language

    Row(
        modifier = with(columnScope) {
            // align(CenterHorizontally) exists only in ColumnScope, so the enclosing column's
            // scope is borrowed here; the padding is applied after the alignment.
            Modifier.fillMaxWidth().align(Alignment.CenterHorizontally)
        }
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        FlagButton(
            modifier = Modifier.size(82.dp, 64.dp),
            iconRes = R.drawable.eng_flag,
            checked = language != "ru",
            contentDescription = "English translation",
            onClick = { onEnClicked() }
        )

        FlagButton(
            modifier = Modifier.size(82.dp, 64.dp),
            iconRes = R.drawable.ru_flag,
            checked = language == "ru",
            contentDescription = "Russian translation",
            onClick = { onRuClicked() }
        )
    }
}
