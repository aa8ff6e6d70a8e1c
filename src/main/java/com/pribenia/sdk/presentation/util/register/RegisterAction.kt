/*
 * Actions a register screen sends through submitAction: a confirm that carries the account,
 * password, token and token type, or a back press.
 */
package com.pribenia.sdk.presentation.util.register

import androidx.compose.runtime.Stable
import com.pribenia.sdk.presentation.util.TokenType

sealed class RegisterAction {
    @Stable
    data class OnConfirmAction(
        val account: String,
        val password: String,
        val token: String,
        val tokenType: TokenType
    ) : RegisterAction()

    @Stable
    data object OnBackAction : RegisterAction()
}
