package org.renneza.serbian_trainer.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import org.renneza.serbian_trainer.ui.theme.appTheme

@Composable
internal fun ThemesButtonIcon() {
  // This is the same settings icon and description as ThemeSettingsIcon.
  Icon(Icons.Filled.Settings, "Theme settings", tint = appTheme.iconTintColor)
}
