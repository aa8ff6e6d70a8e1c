/*
 * Shows the registration screen, setting up the activity-owned register view model once with the
 * takeover flag.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.login.register.RegisterScreen

@Composable
fun AnimatedContentScope.RegisterContent(
    entry: NavBackStackEntry,
    activity: BindingActivity
) {

    // Unit key: runs once per entry into composition, before user input depends on the state.
    LaunchedEffect(Unit) {
        activity.registerViewModel.initState(activity.isTakeover)
    }

    RegisterScreen(activity.registerViewModel)
}
