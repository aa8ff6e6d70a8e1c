/*
 * Builds the registration form inside the caller's column: email, password and confirmation
 * inputs, a token view, and a button enabled only when all checks pass. Each input is a pair of
 * its text and its validity flag. On click, the current token, token type, account and password go
 * to onAction as one confirm action.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.ui.composeable.until.component.TokenView

@Composable
internal fun ColumnScope.RegisterVerifyViewColumn(
    sendBtnText: String,
    onAction: (RegisterVerifyViewAction) -> Unit,
) {
    val (tokenState, tokenTypeState) = rememberTokenState()

    val accountState = rememberInputState(validator = ::isValidEmail)

    val passwordState = rememberInputState(validator = ::isValidPassword)

    //region 二次验证密碼
    val confirmPasswordValidator = remember(passwordState) {
        { newPasswordConfirm: String ->
            isValidConfirmPassword(
                newPasswordConfirm,
                passwordState.first.value
            )
        }
    }
    // The validator reads passwordState.first.value each time it runs, so the confirmation is
    // compared with the password as it is at that moment.
    val confirmPasswordState = rememberInputState(validator = confirmPasswordValidator)
    //endregion

    val isValidContinue = remember {
        // derivedStateOf tracks the state reads below, so the button's enabled state recomputes
        // whenever the token or any validity flag changes.
        derivedStateOf {
            // An empty token keeps the button disabled even when every input is valid.
            tokenState.value.isNotEmpty()
                    && accountState.second.value
                    && passwordState.second.value
                    && confirmPasswordState.second.value
        }
    }

    AccountInput(accountState.first, accountState.second)

    PasswordInputs(
            passwordState.first,
            passwordState.second,
            confirmPasswordState.first,
            confirmPasswordState.second
    )

    Spacer(Modifier.height(20.dp))

    // Token and type are written together in one callback, so the confirm action reads a matching
    // pair.
    TokenView(
            onReceiveToken = { newToken, newTokenType ->
                tokenState.value = newToken
                tokenTypeState.value = newTokenType
            },
            onFailCall = RegisterFailLogger,
            onHostFail = RegisterHostFailLogger
    )

    // The confirmation text is never sent; it only helps decide whether the button is enabled.
    ActionButton(
            canLogin = isValidContinue.value,
            sendBtnText = sendBtnText,
            onClick = {
                onAction(
                        RegisterVerifyViewAction.OnConfirmAction(
                                tokenType = tokenTypeState.value,
                                token = tokenState.value,
                                account = accountState.first.value,
                                password = passwordState.first.value
                        )
                )
            }
    )
}
