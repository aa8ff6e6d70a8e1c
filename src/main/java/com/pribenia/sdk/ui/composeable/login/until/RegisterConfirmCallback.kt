/*
 * When invoked, it builds a confirm action from the current account, password, token and token
 * type, and passes it to onAction.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.pribenia.sdk.presentation.util.TokenType

import kotlin.jvm.internal.Ref

/**
 * Dispatches the confirm action with user input.
 */
internal class RegisterConfirmCallback(
    private val onAction: (RegisterVerifyViewAction) -> Unit,
    private val tokenType: Ref.ObjectRef<MutableState<TokenType>>,
    private val token: Ref.ObjectRef<MutableState<String>>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val password: Pair<MutableState<String>, State<Boolean>>
) : () -> Unit {
    /**
     * Token and token type are read through their Ref holders at call time, so whatever states
     * those holders contain at that moment are used.
     */
    override fun invoke() {
        onAction(
            RegisterVerifyViewAction.OnConfirmAction(
                account.first.value,
                password.first.value,
                token.element.value,
                tokenType.element.value
            )
        )
    }
}
