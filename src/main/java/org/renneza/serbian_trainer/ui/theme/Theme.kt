/*
 * Defines fixed dark and light Material 3 color schemes and installs one of them, or the
 * platform's dynamic scheme, through FastLanguageTheme. It also derives button, card, text and
 * tint colors from the fixed scheme and stores them in the global appTheme. FastLanguageTheme
 * assigns appTheme inside its MaterialTheme content before calling content(). Screens can then
 * take standard colors from MaterialTheme and role colors, such as valid and invalid answers, from
 * appTheme.
 */
package org.renneza.serbian_trainer.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * A single global shared by every reader, with no value until FastLanguageTheme assigns it. It is
 * replaced each time that content block recomposes.
 */
lateinit var appTheme: ApplicationTheme

/**
 * Built once with run so the local color names stay out of file scope. Roles not passed here, such
 * as onSecondaryContainer and errorContainer, keep the darkColorScheme defaults.
 */
private val DarkColorScheme = run {
    val darkPrimary = Color(0xFF1E88E5) // Main action color
    val darkPrimaryContainer = Color(0xFF1565C0)
    val darkSecondary = Color(0xFF43A047) // Positive action
    val darkSecondaryContainer = Color(0xFF2E7D32) // Secondary containers
    val darkTertiary = Color(0xFFFFA000) // Danger/Attention
    val darkTertiaryContainer = Color(0xFFFF6F00) // Warning states
    val darkBackground = Color(0xFF121212) // Background
    val darkSurface = Color(0xFF1E1E1E) // Dark gray for cards

    darkColorScheme(
        primary = darkPrimary,
        onPrimary = Color.White,
        primaryContainer = darkPrimaryContainer,
        secondary = darkSecondary,
        onSecondary = Color.White,
        secondaryContainer = darkSecondaryContainer,
        tertiary = darkTertiary,
        onTertiary = Color.Black,
        tertiaryContainer = darkTertiaryContainer,
        background = darkBackground,
        onBackground = Color(0xFFE0E0E0), // Light gray text
        surface = darkSurface,
        onSurface = Color(0xFFE0E0E0) // Light gray text
    )
}

/**
 * The light counterpart, with the same role mapping. Here background and surface share one value,
 * so surface-colored cards match the page background.
 */
private val LightColorScheme = run {
    val lightPrimary = Color(0xFF42A5F5) // Main action color
    val lightPrimaryContainer = Color(0xFFBBDEFB)
    val lightSecondary = Color(0xFF66BB6A) // Positive action
    val lightSecondaryContainer = Color(0xFFC8E6C9) // Secondary containers
    val lightTertiary = Color(0xFFFFB74D) // Danger/Attention
    val lightTertiaryContainer = Color(0xFFFFE0B2) // Warning states
    val lightBackground = Color(0xFFFFFBFE) // Background
    val lightSurface = Color(0xFFFFFBFE) // Cards

    lightColorScheme(
        primary = lightPrimary,
        onPrimary = Color.White,
        primaryContainer = lightPrimaryContainer,
        secondary = lightSecondary,
        onSecondary = Color.White,
        secondaryContainer = lightSecondaryContainer,
        tertiary = lightTertiary,
        onTertiary = Color.Black,
        tertiaryContainer = lightTertiaryContainer,
        background = lightBackground,
        onBackground = Color(0xFF1C1B1F), // Dark text
        surface = lightSurface,
        onSurface = Color(0xFF1C1B1F) // Dark text
    )
}

/**
 * Maps scheme roles onto app roles: secondary marks valid results, tertiary marks invalid or
 * warning, and primary is the default. invalidTranslationCardColor uses the error container roles,
 * which neither fixed scheme sets, so they come from the library defaults.
 */
@Composable
fun createAppTheme(darkTheme: Boolean): ApplicationTheme {
    // This always reads the fixed schemes, even when FastLanguageTheme has installed a dynamic
    // one. For example, in dark mode borderColor keeps onSurface's E0E0E0 channels at alpha 0.35.
    // invalidTextColor is chosen from darkTheme directly because no scheme role supplies it.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    return ApplicationTheme(
        validButtonColors = ButtonDefaults.buttonColors(
            containerColor = colorScheme.secondary
        ),
        invalidButtonColors = ButtonDefaults.buttonColors(
            containerColor = colorScheme.tertiary
        ),
        defaultButtonColors = ButtonDefaults.buttonColors(
            containerColor = colorScheme.primary
        ),
        validTranslationCardColor = CardDefaults.cardColors(
            containerColor = colorScheme.secondaryContainer,
            contentColor = colorScheme.onSecondaryContainer
        ),
        warningCardColor = CardDefaults.cardColors(
            containerColor = colorScheme.tertiaryContainer,
            contentColor = colorScheme.onTertiaryContainer
        ),
        toolbarCardColors = CardDefaults.cardColors(
            containerColor = colorScheme.primaryContainer,
            contentColor = colorScheme.onPrimaryContainer
        ),
        invalidTranslationCardColor = CardDefaults.cardColors(
            containerColor = colorScheme.errorContainer,
            contentColor = colorScheme.onErrorContainer
        ),
        validTextColor = colorScheme.secondary,
        invalidTextColor = if (darkTheme) Color(0xFFFFCDD2) else Color(0xFFD32F2F),
        answerCardColors = CardDefaults.cardColors(
            containerColor = colorScheme.primaryContainer,
            contentColor = colorScheme.onPrimaryContainer
        ),
        dialogCardColors = CardDefaults.cardColors(
            containerColor = colorScheme.tertiaryContainer,
            contentColor = colorScheme.onTertiaryContainer
        ),
        defaultTranslationCardColor = CardDefaults.cardColors(
            containerColor = colorScheme.surface,
            contentColor = colorScheme.onSurface
        ),
        borderColor = colorScheme.onSurface.copy(alpha = 0.35f),
        iconTintColor = colorScheme.primary,
        checkedTintColor = Color(0xFF66BB6A)
    )
}

@Composable
fun FastLanguageTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // Dynamic colors need both the flag and API level 31 (S) or higher. With dynamicColor true on
    // API 30, the when falls through to the fixed dark or light scheme chosen by darkTheme.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // LocalContext is read only in this branch, where the dynamic scheme functions need a
            // context to fetch the system palette.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    // Typography comes from Type.kt, which overrides only bodyLarge; the other text styles keep
    // the Material 3 defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
    ) {
        // appTheme is set inside the MaterialTheme content so it is ready before content() runs.
        // It is rebuilt on every recomposition with the current darkTheme. Reading appTheme before
        // this first runs throws, because the property is lateinit.
        appTheme = createAppTheme(darkTheme)
        content()
    }
}
