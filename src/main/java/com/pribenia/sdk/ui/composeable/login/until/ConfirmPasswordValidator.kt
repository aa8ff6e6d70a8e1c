/*
 * Adapts isValidConfirmPassword into a single-argument validator that compares a candidate against
 * the password state's current text on each call.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** 封装确认密码校验逻辑 */
internal class ConfirmPasswordValidator(
    private val password: Pair<MutableState<String>, State<Boolean>>,
) : (String) -> Boolean {
    override fun invoke(value: String): Boolean =
        isValidConfirmPassword(value, password.first.value)
}
