package com.pribenia.sdk.ui.composeable.login.until

/** 封装确认密码校验逻辑 */
internal class ConfirmPasswordValidator(
    private val password: Pair<androidx.compose.runtime.MutableState<String>, androidx.compose.runtime.State<Boolean>>,
) : (String) -> Boolean {
    /**
     * Reads the password at call time, so later edits to it affect each check.
     */
    override fun invoke(value: String): Boolean =
        isValidConfirmPassword(value, password.first.value)
}
