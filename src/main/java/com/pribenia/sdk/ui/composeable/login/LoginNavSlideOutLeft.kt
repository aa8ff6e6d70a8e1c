package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import kotlin.jvm.functions.Function1

internal object LoginNavSlideOutLeft :
    Function1<AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>, androidx.compose.animation.ExitTransition> {

    /**
     * Outgoing content moves leftward off the left edge over 700 ms, so it travels alongside
     * content entering through LoginNavSlideInLeft.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>): androidx.compose.animation.ExitTransition {
        return scope.slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Left,
            animationSpec = tween(700)
        )
    }
}
