/*
 * Shows the account binding screen, first setting up the binding view model owned by the activity
 * with its takeover flag.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.member.binding.BindingAccountScreen

@Composable
fun AnimatedContentScope.BindingAccountContent(
    entry: NavBackStackEntry,
    activity: BindingActivity
) {

    // Keyed on Unit, so setup runs once when this destination enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        activity.bindingViewModel.initStatus(activity.isTakeover)
    }

    BindingAccountScreen(activity.bindingViewModel)
}
