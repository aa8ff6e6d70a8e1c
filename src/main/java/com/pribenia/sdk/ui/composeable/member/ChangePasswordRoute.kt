/*
 * Shows the change-password screen after calling initState on the activity's change view model
 * once on entry.
 */
package com.pribenia.sdk.ui.composeable.member

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.member.change.ChangePasswordScreen

class ChangePasswordRoute(private val activity: MemberActivity) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The Unit key keeps initState from rerunning on recomposition; it runs again only if the
        // route leaves and re-enters composition.
        LaunchedEffect(Unit) {
            activity.changeViewModel.initState()
        }
        ChangePasswordScreen(activity.changeViewModel)
    }
}
