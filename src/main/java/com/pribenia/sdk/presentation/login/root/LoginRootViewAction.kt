/*
 * Actions the login root screen can send: a login with an OAuthType, toggling the PP and Tos
 * check, and the two link taps.
 */
package com.pribenia.sdk.presentation.login.root

import com.pribenia.sdk.presentation.util.OAuthType

sealed class LoginRootViewAction {
    internal class OnLoginClick(val method: OAuthType) : LoginRootViewAction()
    internal data object TogglePPAndTosCheck : LoginRootViewAction()

    internal data object OnTosClick : LoginRootViewAction()

    internal data object OnPPClick : LoginRootViewAction()
}
