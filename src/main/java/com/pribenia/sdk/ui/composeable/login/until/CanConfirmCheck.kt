package com.pribenia.sdk.ui.composeable.login.until

/** 判断是否可以确认操作 */
internal class CanConfirmCheck(
    private val token: androidx.compose.runtime.MutableState<String>,
    private val account: Pair<androidx.compose.runtime.MutableState<String>, androidx.compose.runtime.State<Boolean>>,
    private val password: Pair<androidx.compose.runtime.MutableState<String>, androidx.compose.runtime.State<Boolean>>,
    private val confirmPassword: Pair<androidx.compose.runtime.MutableState<String>, androidx.compose.runtime.State<Boolean>>,
    private val isVerifyCodeValid: androidx.compose.runtime.State<Boolean>,
) : () -> Boolean {
    /**
     * All five must hold. Validity comes from the paired State flags, so the text itself is not
     * rechecked. An empty token always blocks confirm.
     */
    override fun invoke(): Boolean =
        token.value.isNotEmpty() &&
            account.second.value &&
            password.second.value &&
            confirmPassword.second.value &&
            isVerifyCodeValid.value
}
