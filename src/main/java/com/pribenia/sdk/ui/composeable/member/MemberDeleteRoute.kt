/*
 * Shows the member deletion screen with the activity's delete view model and calls resetState on
 * it once the route leaves composition.
 */
package com.pribenia.sdk.ui.composeable.member

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.member.delete.MemberDeleteScreen

class MemberDeleteRoute(private val activity: MemberActivity) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The view model belongs to the activity rather than this route, so its state outlives the
        // screen unless cleared below.
        MemberDeleteScreen(activity.deleteViewModel)
        // Clear the delete state when this screen leaves the composition
        DisposableEffect(Unit) {
            onDispose {
                activity.deleteViewModel.resetState()
            }
        }
    }
}
