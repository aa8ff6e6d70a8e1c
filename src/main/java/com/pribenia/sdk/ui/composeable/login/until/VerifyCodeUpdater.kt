/*
 * Callback that stores entered verify-code text into the shared state that VerifyCodeValidCheck
 * and ConfirmClick read.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableState

/** 封装更新验证码回调 */
internal class VerifyCodeUpdater(
    private val verifyCode: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        verifyCode.value = it
    }
}
