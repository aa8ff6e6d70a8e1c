/*
 * Validates account and password text and builds the Compose pieces of the register and
 * password-verify screens. The remember helpers create the input and token state, and each input's
 * validity is derived from its text. The input composables show that state, and most of them write
 * user edits straight back into it. The verification-code row, the action button and the two
 * screen composables take flags and callbacks from the caller, so the caller decides when sending
 * or submitting is enabled. Both screens share the same layout: a scrollable surface, then a
 * header wired to the screen's action callback, then the screen-specific column.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.Patterns
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.ui.composeable.until.component.CommonInputField
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.InputAccountEditText
import com.pribenia.sdk.ui.composeable.until.component.InputPasswordEditText
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.PasswordConfirmEditText

/**
 * Uses matches(), so the whole string must fit the email pattern; a match on only part of it
 * returns false.
 */
internal fun isValidEmail(email: String): Boolean {
    return Patterns.email.matcher(email).matches()
}

internal fun isValidPassword(password: String): Boolean {
    return Patterns.password.matcher(password).matches()
}

/**
 * Both conditions must hold: the confirmation must equal the password exactly, and it must also
 * meet the password pattern on its own.
 */
internal fun isValidConfirmPassword(confirmPassword: String, password: String): Boolean {
    return confirmPassword == password && isValidPassword(confirmPassword)
}

@Composable
fun rememberInputState(
    initialValue: String = "",
    validator: (String) -> Boolean
): Pair<MutableState<String>, State<Boolean>> {
    // The initial value is read only on the first composition; later changes to initialValue do
    // not reset the text.
    val state = remember { mutableStateOf(initialValue) }
    // The remember has no key, so the validator captured on the first composition is the one used
    // afterwards; the derived state re-runs it each time state.value changes.
    val isValid = remember { derivedStateOf { validator(state.value) } }
    return state to isValid
}

@Composable
fun rememberTokenState(): Pair<MutableState<String>, MutableState<TokenType>> {
    // The token starts empty and its type starts as TokenType.CF until the caller changes them.
    val token = remember { mutableStateOf<String>("") }
    val tokenType = remember { mutableStateOf<TokenType>(TokenType.CF) }
    return Pair(token, tokenType)
}

@Composable
fun AccountInput(
    accountState: MutableState<String>,
    isAccountValid: State<Boolean>
) {
    // Without a key, this keeps the first MutableState passed in, even if the caller later passes
    // a different state object.
    val account = remember { accountState }
    InputAccountEditText(
        placeholderText = stringResource(id = R.string.register_account_placeholder),
        account = account.value,
        isAccountValid = isAccountValid.value,
    ) { account.value = it }
}

@Composable
fun PasswordInputs(
    passwordState: MutableState<String>,
    isPasswordValid: State<Boolean>,
    confirmPasswordState: MutableState<String>,
    isConfirmPasswordValid: State<Boolean>
) {
    // Each field shows its own state and validity flag; typing replaces the state's value, which
    // in turn recomputes any derived validity built from it.
    InputPasswordEditText(
        placeholderText = stringResource(id = R.string.register_password_placeholder),
        password = passwordState.value,
        onPasswordChange = { passwordState.value = it },
        isPasswordValid = isPasswordValid.value,
    )

    PasswordConfirmEditText(
        placeholderText = stringResource(id = R.string.register_password_confirm_placeholder),
        confirmPassword = confirmPasswordState.value,
        isConfirmPasswordValid = isConfirmPasswordValid.value,
        onConfirmPasswordChange = { confirmPasswordState.value = it }
    )
}

/**
 * The field shows verifyCode.value but never assigns to it; edits reach the state only if
 * onVerifyCodeChanged writes them back.
 */
@Composable
fun VerificationCodeInput(
    verifyCode: MutableState<String>,
    enableSendVerifyCode: Boolean,
    isVerifyCodeValid: Boolean,
    secondsLeft: Int = 0,
    onVerifyCodeChanged: (String) -> Unit,
    onClickVerifySend: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the input all the row width left over after the 12dp spacer and the
        // button.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The empty-code error text is shown whenever isVerifyCodeValid is false.
            CommonInputField(
                modifier = Modifier.fillMaxWidth(),
                text = verifyCode.value,
                placeholderText = stringResource(id = R.string.reset_password_send_verfiy_code),
                errorText = stringResource(id = R.string.common_verfiy_code_empty_error),
                onTextChange = onVerifyCodeChanged,
                isError = !isVerifyCodeValid
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // The button's enabled state comes only from enableSendVerifyCode, so the countdown does
        // not by itself disable the button.
        NormalButton(
            Modifier
                .defaultMinSize(minWidth = 120.dp)
                .wrapContentWidth(),
            Modifier,
            if (secondsLeft > 0) {
                "(${secondsLeft}s)"
            } else {
                stringResource(R.string.reset_password_send_verfiy_code)
            },
            enabled = enableSendVerifyCode,
            onClick = onClickVerifySend,
        )
    }
}

@Composable
fun ActionButton(canLogin: Boolean, sendBtnText: String, onClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        // canLogin only switches the button's enabled state; the 20dp spacers above and below keep
        // the gap fixed.
        NormalButton(
            onClick = onClick,
            text = sendBtnText,
            enabled = canLogin
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Composable
fun PasswordVerifyView(
    headerType: HeaderType,
    sendBtnText: String,
    userEmail: String = "",
    onAction: (PasswordVerifyViewAction) -> Unit
) {

    MegaSurfaceLazyColumn {
        Header(headerType = headerType, onAction = HeaderActionHandler(onAction))
        LandingColumn {
            // with(...) makes the content object the receiver, so Content() is called on that
            // object.
            with(PasswordVerifyColumnContent(userEmail, onAction, sendBtnText)) { Content() }
        }
    }
}


@Composable
fun RegisterVerifyView(
    headerType: HeaderType.LoginHeaderType,
    sendBtnText: String,
    onAction: (RegisterVerifyViewAction) -> Unit
) {
    MegaSurfaceLazyColumn {
        Header(headerType = headerType, onAction = RegisterHeaderActionHandler(onAction))
        LandingColumn {
            // Registration passes only the button text and the callback; this screen takes no
            // email.
            RegisterVerifyViewColumn(sendBtnText, onAction)
        }
    }
}


/**
 * Preview of the password screen with the Register header, an empty email and a callback that does
 * nothing.
 */
@Preview
@Composable
fun PreviewVerifyView() {
    PasswordVerifyView(
        headerType = HeaderType.LoginHeaderType.Register(),
        sendBtnText = "send",
        onAction = {}
    )
}
