package com.pribenia.sdk.ui.composeable.login.until

/** 判断是否可以发送验证码 */
internal class CanSendVerifyCheck(
    private val token: androidx.compose.runtime.MutableState<String>,
    private val account: Pair<androidx.compose.runtime.MutableState<String>, androidx.compose.runtime.State<Boolean>>,
    private val secondsLeft: androidx.compose.runtime.MutableIntState,
) : () -> Boolean {
    /**
     * Resend stays disabled while any seconds remain or the token is empty.
     */
    override fun invoke(): Boolean =
        token.value.isNotEmpty() &&
            account.second.value &&
            secondsLeft.intValue == 0
}
