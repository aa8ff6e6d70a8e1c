/*
 * Shows the member binding confirmation screen. On entry, it reads the OAuth type from the back
 * stack entry and passes it, with the takeover flag, to the activity's confirm view model.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.ui.composeable.member.binding.MemberBindingConfirmScreen

@Composable
fun AnimatedContentScope.MemberBindingConfirmContent(
    entry: NavBackStackEntry,
    activity: BindingActivity
) {
    LaunchedEffect(Unit) {
        // The !! throws if the entry carries no OAuth type, so navigation here must always supply
        // that argument.
        val oAuthType = BindingNavigationDirections.BindingConfirm.getOAuthType(entry)!!
        activity.confirmViewModel.initState(oAuthType, activity.isTakeover)
    }
    MemberBindingConfirmScreen(activity.confirmViewModel)
}
