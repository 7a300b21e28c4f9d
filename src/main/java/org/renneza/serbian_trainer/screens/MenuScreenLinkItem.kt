/*
 * Builds a menu card with privacy policy text, and a tap passes a fixed document link to the
 * caller's openLink callback.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.renneza.serbian_trainer.R

@Composable
internal fun LazyItemScope.MenuScreenLinkItem(
    openLink: (String) -> Unit
) {
    MenuCard(
        icRes = R.drawable.link_24,
        onClick = { openLink("https://drive.google.com/file/d/FILE_ID/view?usp=sharing") },
        content = { PrivacyPolicyLinkContent() }
    )
}
