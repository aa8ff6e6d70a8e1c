/*
 * Turns the shared token and validity states into one no-argument predicate that decides whether
 * the confirm action may be enabled.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** 判断是否可以确认操作 */
internal class CanConfirmCheck(
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val confirmPassword: Pair<MutableState<String>, State<Boolean>>,
    private val isVerifyCodeValid: State<Boolean>,
) : () -> Boolean {
    /**
     * Short-circuits left to right and is true only if the token is non-empty and every validity
     * flag, including the verify-code flag, is true.
     */
    override fun invoke(): Boolean =
        token.value.isNotEmpty() &&
            account.second.value &&
            password.second.value &&
            confirmPassword.second.value &&
            isVerifyCodeValid.value
}
