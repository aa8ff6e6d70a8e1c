/*
 * Two fixed token kinds, Google and CF, used as TokenState.tokenType.
 */
package com.pribenia.sdk.presentation.util

sealed class TokenType {
    object Google: TokenType()
    object CF: TokenType()
}
