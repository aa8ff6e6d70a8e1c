/*
 * Shows a full-screen loading overlay only while the state is Loading. The box fills its parent
 * and draws loadingOverlay with a fade-in. Idle and every other state leave the box empty.
 */
package com.pribenia.sdk.ui.composeable.until

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pribenia.sdk.presentation.LoadingViewState

@Composable
fun StateView(
    state: LoadingViewState
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        when (state) {
            is LoadingViewState.Loading -> {
                // visible is fixed at true, so the overlay shows whenever this branch is composed
                // and fades in as it enters composition.
                AnimatedVisibility(
                    visible = true,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    content = ComposableSingletonsStateViewKt.loadingOverlay
                )
            }

            LoadingViewState.Idle -> {

            }

            else -> {
            }
        }
    }
}
