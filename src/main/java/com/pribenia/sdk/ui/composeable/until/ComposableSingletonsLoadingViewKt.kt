package com.pribenia.sdk.ui.composeable.until

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Each lambda is stored once in this object, so every caller shares the same instance instead of
 * building a new lambda on each composition. The loading surface reuses loadingView as its content.
 */
object ComposableSingletonsLoadingViewKt {

    /**
     * Loading view with its default modifier and color.
     */
    internal val loadingView: (@Composable() () -> Unit) = {
        LoadingView()
    }

    /**
     * Full-size surface in the theme background color hosting the loading view.
     */
    internal val loadingSurface: (@Composable() () -> Unit) = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = loadingView
        )
    }
}
