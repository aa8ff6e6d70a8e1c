/*
 * Wraps content in the SDK's Material 3 theme, always with MegaSDKLightColorScheme and
 * ThemeTypography, and outside previews tints the host window's status bar with the primary color.
 */
package com.pribenia.sdk.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

val MegaSDKLightColorScheme = lightColorScheme(
    primary = color1,
    onPrimary = color5,
    secondary = MainColor2,
    onSecondary = color5,
    background = color4,
    onBackground = color5,
    surface = MainColor2,
    onSurface = color3,
    error = Color6,
    onError = color5,
)

@Composable
fun MegaSDKTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // darkTheme never changes this scheme; it only decides whether status bar icons use the
    // light-appearance style.
    val colorScheme = MegaSDKLightColorScheme
    val view = LocalView.current
    // Edit mode has no real Activity window, so the window calls are skipped there.
    if (!view.isInEditMode) {
        // SideEffect reapplies the window settings after every successful composition.
        SideEffect {
            // The view's context must itself be an Activity; any other context makes this cast
            // throw.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars =
                darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = ThemeTypography,
        content = content,
    )
}
