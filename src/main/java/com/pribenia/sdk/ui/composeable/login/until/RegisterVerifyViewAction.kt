/*
 * Lists the actions a register verification view can emit: confirming an account with its
 * password, token and token type, or going back.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.presentation.util.TokenType

/**
 * View action
 */
sealed class RegisterVerifyViewAction {
    data class OnConfirmAction(
        val account: String,
        val password: String,
        val token: String,
        val tokenType: TokenType,
    ) : RegisterVerifyViewAction()

    data object OnBackAction : RegisterVerifyViewAction()
}
