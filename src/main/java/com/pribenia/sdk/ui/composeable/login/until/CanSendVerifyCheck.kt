/*
 * Predicate for enabling verify-code sending, built from the token, the account's validity flag
 * and the countdown state.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** 判断是否可以发送验证码 */
internal class CanSendVerifyCheck(
    private val token: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
    private val secondsLeft: MutableIntState,
) : () -> Boolean {
    /**
     * Passes only when secondsLeft is exactly 0, so any running countdown, say at 3, blocks
     * sending.
     */
    override fun invoke(): Boolean =
        token.value.isNotEmpty() &&
            account.second.value &&
            secondsLeft.intValue == 0
}
