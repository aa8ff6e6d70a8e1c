/*
 * Lists the user intents of the forget-password screen. The send-code and confirm actions each
 * carry a token type and token that are forwarded with the request.
 */
package com.pribenia.sdk.presentation.login.forget

import com.pribenia.sdk.presentation.util.TokenType

sealed class ForgetPasswordAction {
    data class OnSendVerifyCodeAction(val email: String, val tokenType: TokenType, val token: String) :
        ForgetPasswordAction()

    data class OnConfirmAction(
        val verifyCode: String,
        val password: String,
        val tokenType: TokenType,
        val token: String,
    ) : ForgetPasswordAction()

    data object OnBackAction : ForgetPasswordAction()
}
