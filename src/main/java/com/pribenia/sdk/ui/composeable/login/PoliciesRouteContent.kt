/*
 * Renders the policies destination: it reads the policy type from the back-stack entry, passes it
 * to the policies view model held by the activity, and shows PoliciesScreen bound to that view
 * model.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.ui.composeable.until.policies.PoliciesScreen

internal class PoliciesRouteContent(
    private val activity: LoginActivity
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Seed the policies view model from the navigation argument once per entry.
        LaunchedEffect(Unit) {
            // The argument must be present, because a null value throws here.
            val policeType = LoginNavigationDirections.Policies.getPoliceType(entry)!!
            activity.policesViewModel.initState(policeType)
        }
        // This is composed before the effect launches, so the first frame shows the view model's
        // earlier state.
        PoliciesScreen(viewModel = activity.policesViewModel)
    }
}
