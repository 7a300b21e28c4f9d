/*
 * Shows the localized privacy_policy title above the link string resource through TextWithTitle;
 * the ColumnScope receiver limits it to Column content.
 */
package org.renneza.serbian_trainer.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.renneza.serbian_trainer.R

@Composable
internal fun ColumnScope.PrivacyPolicyLinkContent() {
  TextWithTitle(
    title = stringResource(R.string.privacy_policy),
    text = stringResource(R.string.link)
  )
}
