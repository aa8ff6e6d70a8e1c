/*
 * Shows the forgot-password screen for a navigation destination, handing it the reset-password
 * view model that the login activity holds instead of creating one here.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.login.forget.ForgetPasswordScreen

internal class ForgetPasswordComposable(
    private val activity: LoginActivity
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ForgetPasswordScreen(activity.resetPasswordViewModel)
    }
}
