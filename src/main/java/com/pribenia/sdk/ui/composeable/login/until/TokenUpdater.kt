/*
 * Callback that writes a newly obtained token and its type into the shared states read by the
 * check, click and send handlers.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import com.pribenia.sdk.presentation.util.TokenType

/** 封装更新 token 回调 */
internal class TokenUpdater(
    private val token: MutableState<String>,
    private val tokenType: MutableState<TokenType>,
) : (String, TokenType) -> Unit {
    override fun invoke(newToken: String, newType: TokenType) {
        token.value = newToken
        tokenType.value = newType
    }
}
