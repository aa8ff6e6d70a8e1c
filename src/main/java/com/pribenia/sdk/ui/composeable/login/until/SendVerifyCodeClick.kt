package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.util.TokenType

/** 封装发送验证码点击逻辑 */
internal class SendVerifyCodeClick(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val account: Pair<androidx.compose.runtime.MutableState<String>, androidx.compose.runtime.State<Boolean>>,
    private val tokenType: androidx.compose.runtime.MutableState<TokenType>,
    private val token: androidx.compose.runtime.MutableState<String>,
    private val reloadWebView: androidx.compose.runtime.MutableIntState,
    private val secondsLeft: androidx.compose.runtime.MutableIntState,
    private val showPassword: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onAction(
            PasswordVerifyViewAction.OnSendVerifyCodeAction(
                email = account.first.value,
                tokenType = tokenType.value,
                token = token.value,
            ),
        )
        // The action has already captured the token, so clearing it now means CanSendVerifyCheck
        // stays false until a new token arrives.
        token.value = ""
        reloadWebView.intValue = reloadWebView.intValue + 1
        // A nonzero count also blocks resending, because CanSendVerifyCheck requires exactly zero
        // seconds left.
        secondsLeft.intValue = Config.VERIFY_EMAIL_DELAY_SECOND
        showPassword.value = true
    }
}
