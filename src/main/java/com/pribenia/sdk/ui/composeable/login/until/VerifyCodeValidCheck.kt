package com.pribenia.sdk.ui.composeable.login.until

/** 判断验证码和账号是否有效 */
internal class VerifyCodeValidCheck(
    private val verifyCode: androidx.compose.runtime.MutableState<String>,
    private val account: Pair<androidx.compose.runtime.MutableState<String>, androidx.compose.runtime.State<Boolean>>,
) : () -> Boolean {
    /**
     * Any non-empty code passes; its length and format are not checked here.
     */
    override fun invoke(): Boolean =
        verifyCode.value.isNotEmpty() && account.second.value
}
