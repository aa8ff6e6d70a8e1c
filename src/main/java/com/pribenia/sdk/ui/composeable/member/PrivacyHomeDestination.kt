/*
 * Shows the privacy home screen from the activity's view model. The back stack entry is accepted
 * but never read.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.ui.composeable.member.privacy.PrivacyHomeScreen

@Composable
internal fun AnimatedContentScope.PrivacyHomeDestination(
    entry: NavBackStackEntry,
    activity: MemberActivity,
) {
    PrivacyHomeScreen(
        activity.memberPrivacyHomeViewModel
    )
}
