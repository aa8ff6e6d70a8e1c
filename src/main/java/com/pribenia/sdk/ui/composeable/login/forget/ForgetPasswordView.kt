/*
 * Adapts the shared PasswordVerifyView to the password-reset flow by supplying the reset header
 * and send-button label, and translating each PasswordVerifyViewAction into the matching
 * ForgetPasswordAction for the caller. The confirm, send-code and back actions are forwarded one
 * to one. The preview renders the view inside MegaSDKTheme with a default state and an empty
 * action handler.
 */
package com.pribenia.sdk.ui.composeable.login.forget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.login.forget.ForgetPasswordAction
import com.pribenia.sdk.presentation.login.forget.ForgetPasswordViewState
import com.pribenia.sdk.ui.composeable.login.until.PasswordVerifyView
import com.pribenia.sdk.ui.composeable.login.until.PasswordVerifyViewAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun ForgetPasswordView(
    state: ForgetPasswordViewState,
    onAction: (ForgetPasswordAction) -> Unit
) {
    PasswordVerifyView(
        headerType = HeaderType.LoginHeaderType.ResetPassword(),
        sendBtnText = stringResource(id = R.string.reset_password_send_btn),
    ) {
        when (it) {
            is PasswordVerifyViewAction.OnConfirmAction -> {
                // Fields are copied across in the same order: code, new password, token type, then
                // token.
                onAction.invoke(
                    ForgetPasswordAction.OnConfirmAction(
                        it.verifyCode,
                        it.password,
                        it.tokenType,
                        it.token,
                    )
                )
            }
            is PasswordVerifyViewAction.OnSendVerifyCodeAction -> {
                // A send-code request carries the email plus the same token type and token pair as
                // confirm.
                onAction.invoke(
                    ForgetPasswordAction.OnSendVerifyCodeAction(
                        it.email,
                        it.tokenType,
                        it.token
                    )
                )
            }
            // This case is matched by equality rather than type because back carries no data.
            PasswordVerifyViewAction.OnBackAction -> {
                onAction.invoke(ForgetPasswordAction.OnBackAction)
            }
        }
    }
}

@Preview
@Composable
fun PreviewResetPasswordView() {
    MegaSDKTheme {
        ForgetPasswordView(
            state = ForgetPasswordViewState()
        ) {}
    }
}
