/*
 * Shows the registration screen after initialising the activity's register view model once with
 * the takeover flag.
 */
package com.pribenia.sdk.ui.composeable.member

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.login.register.RegisterScreen

class RegisterRoute(private val activity: MemberActivity) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The Unit key means initState runs once per entry into composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            activity.registerViewModel.initState(activity.isTakeover)
        }
        RegisterScreen(activity.registerViewModel)
    }
}
