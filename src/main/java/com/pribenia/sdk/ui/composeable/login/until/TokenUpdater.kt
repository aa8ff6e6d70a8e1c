package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.presentation.util.TokenType

/** 封装更新 token 回调 */
internal class TokenUpdater(
    private val token: androidx.compose.runtime.MutableState<String>,
    private val tokenType: androidx.compose.runtime.MutableState<TokenType>,
) : (String, TokenType) -> Unit {
    override fun invoke(newToken: String, newType: TokenType) {
        // Token and type are replaced together, so later actions read them as a matching pair.
        token.value = newToken
        tokenType.value = newType
    }
}
