/*
 * Holds one shared lambda that draws a full-screen, touch-blocking loading indicator. Its
 * AnimatedVisibilityScope receiver lets it be passed as AnimatedVisibility content.
 */
package com.pribenia.sdk.ui.composeable.until

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The indicator takes the current theme's primary color when composed, but the backdrop color is
 * fixed and drawn at 0.8 alpha whatever the theme.
 */
object ComposableSingletonsStateViewKt {

    /**
     * Full-screen translucent loading overlay; the no-op click handler keeps
     * touches from reaching the content underneath.
     */
    internal val loadingOverlay: (@Composable AnimatedVisibilityScope.() -> Unit) = {
        LoadingView(
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .fillMaxSize()
                .clickable { }
                .background(Color(0xFF372B4B).copy(alpha = 0.8f))
        )
    }
}
