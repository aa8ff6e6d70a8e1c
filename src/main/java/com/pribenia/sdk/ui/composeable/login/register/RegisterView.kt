/*
 * Adapts the shared RegisterVerifyView to registration. It supplies a register header and the
 * send-button title, and translates each RegisterVerifyViewAction the view emits into a
 * RegisterAction for the caller. A confirm carries account, password, token and token type across
 * unchanged, back maps directly, and any other event is dropped.
 */
package com.pribenia.sdk.ui.composeable.login.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.register.RegisterAction
import com.pribenia.sdk.ui.composeable.login.until.RegisterVerifyViewAction
import com.pribenia.sdk.ui.composeable.login.until.RegisterVerifyView
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun RegisterView(onAction: (RegisterAction) -> Unit) {
    val headerType: HeaderType.LoginHeaderType = HeaderType.LoginHeaderType.Register()
    val actionTitle = stringResource(R.string.register_send_btn)
    // Keyed on onAction, so the translating lambda is rebuilt only when the caller's handler
    // changes and stays the same instance across other recompositions.
    val onRegisterAction: (RegisterVerifyViewAction) -> Unit = remember(onAction) {
        {
            when (it) {
                is RegisterVerifyViewAction.OnConfirmAction -> {
                    onAction(
                        RegisterAction.OnConfirmAction(
                            account = it.account,
                            password = it.password,
                            token = it.token,
                            tokenType = it.tokenType
                        )
                    )
                }
                // Back carries no data and is matched by equality rather than by type.
                RegisterVerifyViewAction.OnBackAction -> {
                    onAction(RegisterAction.OnBackAction)
                }
                else -> {
                }
            }
        }
    }
    RegisterVerifyView(headerType, actionTitle, onRegisterAction)
}

/**
 * Shows the view inside the SDK theme with its actions ignored.
 */
@Preview(showSystemUi = true)
@Composable
fun PreviewRegister() {
    MegaSDKTheme {
        RegisterView(onAction = {})
    }
}
