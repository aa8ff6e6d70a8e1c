/*
 * Renders the password-verification form: an email field (only when no email is supplied), a
 * verification-code field with a send button, password fields that appear after the first send, a
 * token view and a confirm button. All form state is remembered locally, and derived states decide
 * when the send and confirm buttons are enabled. A token must first arrive from TokenView. Sending
 * a code then dispatches OnSendVerifyCodeAction, reloads the token view, starts the resend
 * countdown and reveals the password fields. Confirm dispatches OnConfirmAction with the entered
 * values.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.ui.composeable.until.component.TokenView

import kotlinx.coroutines.delay

/**
 * Class responsible for rendering the main content of the password verification screen.
 */
internal class PasswordVerifyColumnContent(
    private val userEmail: String,
    private val onAction: (PasswordVerifyViewAction) -> Unit,
    private val sendBtnText: String
) {

    /**
     * Renders the column content including input fields, verification codes and action buttons.
     */
    @Composable
    fun ColumnScope.Content() {
        val (token, tokenType) = rememberTokenState()
        val account = rememberInputState(validator = ::isValidEmail)
        // A supplied email overwrites the account value on every recomposition, so it always wins
        // over any typed value. The account field is then not shown.
        if (userEmail.isNotBlank()) {
            account.first.value = userEmail
        }
        val password = rememberInputState(validator = ::isValidPassword)
        // The confirm field counts as valid only when its text equals the current password text.
        val confirm = rememberInputState(validator = { it == password.first.value })
        val verifyCode = remember { mutableStateOf("") }
        var countdown by remember { mutableIntStateOf(0) }
        // Keyed on the code text, so a new derived state is built whenever the code changes. It is
        // true only for a non-blank code together with a valid account.
        val verifyCheck = remember(verifyCode.value) {
            derivedStateOf { verifyCode.value.isNotBlank() && account.second.value }
        }
        var emailVisible by remember { mutableStateOf(false) }
        // Passed to TokenView as its reload key and bumped on each send, so every sent code
        // requests a fresh token.
        var tokenCount by remember { mutableIntStateOf(0) }

        // Counts the resend delay down one step per second
        LaunchedEffect(countdown) {
            // Each new countdown value restarts this effect. For example, a value of 3 ticks to 2,
            // 1 and 0, one second apart, and stops at 0 because of this guard.
            if (countdown > 0) {
                delay(1000L)
                countdown -= 1
            }
        }

        val btnEnable = remember {
            derivedStateOf {
                token.value.isNotBlank() &&
                    account.second.value &&
                    password.second.value &&
                    confirm.second.value &&
                    verifyCheck.value
            }
        }
        // Sending stays disabled while the countdown is running, so a code cannot be resent before
        // the delay ends.
        val sendEnable = remember {
            derivedStateOf { token.value.isNotBlank() && account.second.value && countdown == 0 }
        }

        if (userEmail.isBlank()) {
            AccountInput(account.first, account.second)
        }

        VerificationCodeInput(
            verifyCode = verifyCode,
            enableSendVerifyCode = sendEnable.value,
            isVerifyCodeValid = verifyCheck.value,
            secondsLeft = countdown,
            onVerifyCodeChanged = { verifyCode.value = it },
            onClickVerifySend = {
                onAction(
                    PasswordVerifyViewAction.OnSendVerifyCodeAction(
                        email = account.first.value,
                        token = token.value,
                        tokenType = tokenType.value
                    )
                )
                tokenCount += 1
                countdown = Config.VERIFY_EMAIL_DELAY_SECOND
                emailVisible = true
            }
        )

        // emailVisible is never set back to false, so the password fields stay visible once shown.
        AnimatedVisibility(
            visible = emailVisible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            with(PasswordFieldsColumn(password, confirm)) { invoke() }
        }

        TokenView(
            reloadWebView = tokenCount,
            onReceiveToken = { value, type ->
                token.value = value
                tokenType.value = type
            }
        )

        ActionButton(btnEnable.value, sendBtnText, {
            // The account email is not part of this action; only the password, code, token and
            // token type are sent.
            onAction(
                PasswordVerifyViewAction.OnConfirmAction(
                    password = password.first.value,
                    verifyCode = verifyCode.value,
                    token = token.value,
                    tokenType = tokenType.value
                )
            )
        })
    }
}
