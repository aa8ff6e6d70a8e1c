/*
 * Click handler that emits the send-code action from the current account text, token type and
 * token, then resets local state for the next attempt.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.util.TokenType

/** 封装发送验证码点击逻辑 */
internal class SendVerifyCodeClick(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val tokenType: MutableState<TokenType>,
    private val token: MutableState<String>,
    private val reloadWebView: MutableIntState,
    private val secondsLeft: MutableIntState,
    private val showPassword: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onAction(
            PasswordVerifyViewAction.OnSendVerifyCodeAction(
                email = account.first.value,
                tokenType = tokenType.value,
                token = token.value,
            ),
        )
        // Runs after onAction has captured the token; clearing it makes CanSendVerifyCheck and
        // CanConfirmCheck false until TokenUpdater supplies a new one.
        token.value = ""
        reloadWebView.intValue = reloadWebView.intValue + 1
        // A nonzero countdown blocks sending until SecondsCountdown brings it back to 0.
        secondsLeft.intValue = Config.VERIFY_EMAIL_DELAY_SECOND
        showPassword.value = true
    }
}
