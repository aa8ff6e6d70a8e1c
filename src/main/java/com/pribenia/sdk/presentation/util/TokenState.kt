/*
 * Holds a token's loading and failure flags, its value and its type, defaulting to not loading, no
 * token and type CF.
 */
package com.pribenia.sdk.presentation.util

data class TokenState(
    val loadingToken: Boolean = false,
    val tokenFail: Boolean = false,
    val token: String = "",
    val tokenType: TokenType = TokenType.CF
)
