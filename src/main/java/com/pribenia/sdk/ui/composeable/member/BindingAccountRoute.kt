/*
 * Shows the account binding screen after initialising the binding view model once with the
 * activity's takeover flag.
 */
package com.pribenia.sdk.ui.composeable.member

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.member.binding.BindingAccountScreen

class BindingAccountRoute(private val activity: MemberActivity) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on Unit, so initStatus runs once per entry into composition rather than on every
        // recomposition.
        LaunchedEffect(Unit) {
            activity.bindingViewModel.initStatus(activity.isTakeover)
        }
        BindingAccountScreen(activity.bindingViewModel)
    }
}
