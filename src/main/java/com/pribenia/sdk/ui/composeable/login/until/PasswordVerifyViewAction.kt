/*
 * Lists the actions a password verification view can emit: confirming with a password and code,
 * asking for a code by email, or going back.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.presentation.util.TokenType

/**
 * View action
 */
sealed class PasswordVerifyViewAction {
    /**
     * The token and its type travel with the entered values, so whoever handles the action gets
     * them together.
     */
    data class OnConfirmAction(
        val password: String,
        val verifyCode: String,
        val tokenType: TokenType,
        val token: String,
    ) :
        PasswordVerifyViewAction()

    data class OnSendVerifyCodeAction(
        val email: String,
        val tokenType: TokenType,
        val token: String,
    ) : PasswordVerifyViewAction()

    data object OnBackAction : PasswordVerifyViewAction()
}
