/*
 * Closed set of login statuses: NotLoggedIn and Takeover, both stateless singletons.
 */
package com.pribenia.sdk.presentation.login.root

sealed class LoginStatus {
    data object NotLoggedIn : LoginStatus()
    data object Takeover : LoginStatus()
}
