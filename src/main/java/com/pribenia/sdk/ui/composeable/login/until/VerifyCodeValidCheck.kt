/*
 * True only when a verify code is non-empty and the account validity flag holds; the code's
 * content is not checked.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** 判断验证码和账号是否有效 */
internal class VerifyCodeValidCheck(
    private val verifyCode: MutableState<String>,
    private val account: Pair<MutableState<String>, State<Boolean>>,
) : () -> Boolean {
    override fun invoke(): Boolean =
        verifyCode.value.isNotEmpty() && account.second.value
}
