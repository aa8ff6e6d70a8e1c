/*
 * Wires the binding-confirm destination to the activity's shared confirm view model. On first
 * composition it reads the OAuth type from the back stack entry and initialises the view model
 * with it and the activity's takeover flag, while the screen renders from that same view model.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.ui.composeable.member.binding.MemberBindingConfirmScreen

@Composable
internal fun AnimatedContentScope.BindingConfirmDestination(
    entry: NavBackStackEntry,
    activity: MemberActivity,
) {
    LaunchedEffect(Unit) {
        // The !! throws if the entry carries no OAuth type.
        val oAuthType = MemberNavigationDirections.BindingConfirm.getOAuthType(entry)!!
        activity.confirmViewModel.initState(oAuthType, activity.isTakeover)
    }
    MemberBindingConfirmScreen(
        activity.confirmViewModel
    )
}
