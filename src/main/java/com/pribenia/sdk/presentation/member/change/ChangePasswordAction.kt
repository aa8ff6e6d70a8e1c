/*
 * Commands the change-password view model handles: confirm a new password with a verify code, send
 * a verify code to an email, or go back.
 */
package com.pribenia.sdk.presentation.member.change

import com.pribenia.sdk.presentation.util.TokenType

sealed class ChangePasswordAction {
    data class OnConfirmAction(
        val password: String,
        val verifyCode: String,
        val tokenType: TokenType,
        val token: String
    ) : ChangePasswordAction()

    data object OnBackAction : ChangePasswordAction()

    data class OnSendVerifyCodeAction(
        val email: String,
        val tokenType: TokenType,
        val token: String
    ) : ChangePasswordAction()
}
