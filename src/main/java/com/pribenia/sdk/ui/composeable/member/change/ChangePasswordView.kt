/*
 * Adapts the shared password-verification view to the change-password flow. It shows the email
 * from the given state, labels the button with the common confirm text, and turns the verify
 * view's confirm, send-code and back actions into matching ChangePasswordAction values passed to
 * onAction.
 */
package com.pribenia.sdk.ui.composeable.member.change

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.member.change.ChangePasswordAction
import com.pribenia.sdk.presentation.member.change.ChangePasswordViewState
import com.pribenia.sdk.ui.composeable.login.until.PasswordVerifyView
import com.pribenia.sdk.ui.composeable.login.until.PasswordVerifyViewAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
internal fun ChangePasswordView(
    state: ChangePasswordViewState,
    onAction: (ChangePasswordAction) -> Unit
) {
    // The header type is always the member Change variant; the state plays no part in choosing it.
    val headerType: HeaderType = HeaderType.MemberHeaderType.Change()

    PasswordVerifyView(
        headerType = headerType,
        sendBtnText = stringResource(R.string.common_confirm_btn),
        userEmail = state.email,
        onAction = {
            when (it) {
                is PasswordVerifyViewAction.OnConfirmAction -> {
                    // Password, code and token fields are copied across unchanged, with no checks
                    // or changes made here.
                    onAction(
                        ChangePasswordAction.OnConfirmAction(
                            password = it.password,
                            verifyCode = it.verifyCode,
                            tokenType = it.tokenType,
                            token = it.token
                        )
                    )
                }

                is PasswordVerifyViewAction.OnSendVerifyCodeAction -> {
                    // The email used for sending a code comes from the verify view's action, not
                    // straight from state.email.
                    onAction(
                        ChangePasswordAction.OnSendVerifyCodeAction(
                            email = it.email,
                            tokenType = it.tokenType,
                            token = it.token
                        )
                    )
                }

                // Back carries no data, so it is matched as a single object rather than with an is
                // check.
                PasswordVerifyViewAction.OnBackAction -> {
                    onAction(ChangePasswordAction.OnBackAction)
                }
            }
        }
    )
}

@Preview(group = "Member", showSystemUi = true)
@Composable
fun PreviewChangePasswordView() {
    MegaSDKTheme {
        // The preview uses a default state and an empty action handler, so taps in the preview do
        // nothing.
        ChangePasswordView(
            state = ChangePasswordViewState()
        ) { }
    }
}
