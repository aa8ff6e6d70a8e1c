/*
 * Builds a 700 ms exit transition that slides the outgoing destination out past the right edge,
 * pairing with a left-edge entry so departing and arriving screens move together.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.functions.Function1

internal object LoginNavSlideOutRight :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return scope.slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Right,
            animationSpec = tween(700)
        )
    }
}
