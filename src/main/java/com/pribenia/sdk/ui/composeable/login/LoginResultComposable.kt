/*
 * Looks up a stored login result once when this destination appears and redirects to the result
 * screen, choosing the message by whether the user is a guest.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ViewResult

/**
 * Navigates to the login result when a login already exists.
 */
internal class LoginResultComposable(
    private val activity: LoginActivity
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on Unit, the effect starts once per entry into composition, so recomposition
        // repeats neither the lookup nor the navigation.
        LaunchedEffect(Unit) {
            // A null result means no login is stored; the destination then draws nothing and stays
            // put.
            activity.getLoginResultUseCase.execute()?.run {
                // Only a guest user in takeover mode gets the takeover result; every other
                // combination falls through to the already-logged-in result.
                if (isGuestUser() && activity.isTakeover) {
                    LoginNavigationManager.navigate(
                        LoginNavigationDirections.Result.loginResult(ViewResult.Login.GuestTakeover(
                            msg = StringValue.StringResource(R.string.error_guest_open_takeover_1012),
                        ))
                    )
                } else {
                    LoginNavigationManager.navigate(
                        LoginNavigationDirections.Result.loginResult(ViewResult.Login.AlreadyLogin(
                            msg = StringValue.StringResource(R.string.error_already_login_1011),
                        ))
                    )
                }
            }
        }
    }
}
