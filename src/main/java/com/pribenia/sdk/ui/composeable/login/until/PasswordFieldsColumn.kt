/*
 * Holds the password and confirm-password state pairs and renders them as a top-aligned,
 * start-aligned column through PasswordInputs, followed by a fixed 20.dp gap.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 封装密码/确认密码输入列 */
internal class PasswordFieldsColumn(
    private val password: Pair<MutableState<String>, State<Boolean>>,
    private val confirmPassword: Pair<MutableState<String>, State<Boolean>>,
) {
    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can only be called where such a
     * scope is the receiver, for example inside AnimatedVisibility content.
     */
    @Composable
    fun AnimatedVisibilityScope.invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each pair is split so PasswordInputs receives the text state and the validity state
            // of each field as separate arguments.
            PasswordInputs(
                passwordState = password.first,
                isPasswordValid = password.second,
                confirmPasswordState = confirmPassword.first,
                isConfirmPasswordValid = confirmPassword.second,
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
