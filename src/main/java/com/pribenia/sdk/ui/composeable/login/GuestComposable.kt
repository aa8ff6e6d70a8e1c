/*
 * Shows the guest screen for a navigation destination, passing it the guest-login view model read
 * from the login activity rather than building a new one.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.login.guest.GuestScreen

internal class GuestComposable(
    private val activity: LoginActivity
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        GuestScreen(activity.guestLoginViewModel)
    }
}
