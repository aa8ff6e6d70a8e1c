package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

internal class LoginRouteContent(
    private val activity: LoginActivity
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Keyed on Unit, so UnityResultEffect runs once per entry composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            UnityResultEffect(entry, activity)(this)
        }
    }
}
