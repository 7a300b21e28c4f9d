/*
 * Builds a second email card with programmer contact text, and a tap passes a different fixed
 * address to the caller's writeOnEmail callback.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.renneza.serbian_trainer.R

@Composable
internal fun LazyItemScope.MenuScreenSecondEmailItem(
    writeOnEmail: (String) -> Unit
) {
    MenuCard(
        icRes = R.drawable.email_24,
        onClick = { writeOnEmail("programmer@mail.example") },
        content = { ProgrammerEmailContent() }
    )
}
