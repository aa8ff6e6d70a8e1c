/*
 * Shows the registration screen for a navigation destination, passing it the register view model
 * held by the login activity instead of creating one here.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.ui.composeable.login.register.RegisterScreen

internal class RegisterComposable(
    private val activity: LoginActivity
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        RegisterScreen(activity.registerViewModel)
    }
}
