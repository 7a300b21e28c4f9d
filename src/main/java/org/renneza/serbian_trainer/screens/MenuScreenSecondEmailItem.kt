package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.renneza.serbian_trainer.R

internal class MenuScreenSecondEmailItem(
    private val writeOnEmail: (String) -> Unit
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
        // The same address is passed to the click handler and shown as text, so both literals must
        // change together.
        MenuCard(
            imageVectorResourceId = R.drawable.email_24,
            onClick = { writeOnEmail("second.contact@mail.example") },
            content = { TextWithTitle(description = "second.contact@mail.example") }
        )
    }
}
