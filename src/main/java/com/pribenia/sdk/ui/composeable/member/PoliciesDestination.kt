/*
 * Shows the policies screen for the policy type passed in the navigation arguments. The argument
 * is read with the login navigation directions, and the activity's policies view model is
 * initialised with it once per composition.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.ui.composeable.until.policies.PoliciesScreen

@Composable
internal fun AnimatedContentScope.PoliciesDestination(
    entry: NavBackStackEntry,
    activity: MemberActivity,
) {
    LaunchedEffect(Unit) {
        // The !! throws if no policy type was passed.
        val policyType = LoginNavigationDirections.Policies.getPoliceType(entry)!!
        activity.policesViewModel.initState(policyType)
    }
    PoliciesScreen(
        activity.policesViewModel
    )
}
