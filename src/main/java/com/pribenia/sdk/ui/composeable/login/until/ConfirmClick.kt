/*
 * Click handler that snapshots the current password, verify code, token type and token into one
 * confirm action and forwards it to onAction.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pribenia.sdk.presentation.util.TokenType

/** 封装确认按钮点击逻辑 */
internal class ConfirmClick(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val verifyCode: MutableState<String>,
    private val tokenType: MutableState<TokenType>,
    private val token: MutableState<String>,
) : () -> Unit {
    /**
     * Values are read at click time, not at construction, so the action carries the latest input;
     * the password pair contributes only its text.
     */
    override fun invoke() {
        onAction(
            PasswordVerifyViewAction.OnConfirmAction(
                password = password.first.value,
                verifyCode = verifyCode.value,
                tokenType = tokenType.value,
                token = token.value,
            ),
        )
    }
}
