package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.presentation.util.TokenType

/** 封装确认按钮点击逻辑 */
internal class ConfirmClick(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val password: Pair<androidx.compose.runtime.MutableState<String>, androidx.compose.runtime.State<Boolean>>,
    private val verifyCode: androidx.compose.runtime.MutableState<String>,
    private val tokenType: androidx.compose.runtime.MutableState<TokenType>,
    private val token: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Only the first password is submitted; the confirmation is checked locally. Unlike
        // sending a code, this does not clear the token.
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
