/*
 * Login root screen state, starting NotLoggedIn with the PP and Tos check on.
 */
package com.pribenia.sdk.presentation.login.root

internal data class LoginRootViewState(
    val status: LoginStatus = LoginStatus.NotLoggedIn,
    val isCheckPPAndTos: Boolean = true,
)
