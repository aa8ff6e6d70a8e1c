/*
 * Lists the actions the Mega login screen can send: three navigation intents that carry no data,
 * and a confirm action carrying the credentials, token, token type and the remember-email choice.
 */
package com.pribenia.sdk.presentation.login.mega

import com.pribenia.sdk.presentation.util.TokenType

internal sealed class LoginMegaAction {
    data object OnBackAction : LoginMegaAction()
    data object OnForgetPasswordAction : LoginMegaAction()
    data object OnRegisterAction : LoginMegaAction()

    data class OnConfirmAction(
        val account: String,
        val password: String,
        val token: String,
        val tokenType: TokenType,
        val rememberEmail: Boolean
    ) : LoginMegaAction()
}
