/*
 * Takes a token value and its type, such as those TokenView reports, and writes them into the
 * states held by the two Ref holders. Any code sharing those holders then reads the new token and
 * type.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState

import com.pribenia.sdk.presentation.util.TokenType

import kotlin.jvm.internal.Ref

/**
 * Handles token updates from [TokenView].
 */
internal class RegisterTokenUpdater(
    private val tokenRef: Ref.ObjectRef<MutableState<String>>,
    private val tokenTypeRef: Ref.ObjectRef<MutableState<TokenType>>
) : (String, TokenType) -> Unit {
    override fun invoke(value: String, type: TokenType) {
        tokenRef.element.value = value
        tokenTypeRef.element.value = type
    }
}
