package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
internal fun LazyItemScope.MenuScreenLinkItem(
    openLink: (String) -> Unit
) {
    // The same link resource is opened on click and displayed as the description.
    val link = stringResource(R.string.link)
    MenuCard(
        icRes = R.drawable.link_24,
        onClick = { openLink(link) },
        content = { ComposableSingletonsMenuScreenKt7() }
    )
}
