package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.Patterns
import com.pribenia.sdk.ui.theme.color5
import com.pribenia.sdk.ui.theme.color8

/**
 * Displays and manages input field for account
 *
 * @param placeholderText Descriptive Text
 * @param emptyErrorText Error text shown when the account is empty
 * @param invalidText Error text shown when the account is not valid
 * @param account Current account text
 * @param isAccountValid Validity of the account entered
 * @param onAccountChange Called with the new account text
 *
 */
@Composable
fun InputAccountEditText(
    placeholderText: String = stringResource(R.string.login_account_placeholder),
    emptyErrorText: String = stringResource(R.string.common_account_invaild_error),
    invalidText: String = stringResource(R.string.common_account_invaild_error),
    account: String,
    isAccountValid: Boolean,
    onAccountChange: (String) -> Unit,
) {
    // The empty check runs first, so an empty field shows emptyErrorText even when it is also
    // invalid. That text is hidden unless isAccountValid is false, because visibility follows
    // isError alone.
    CommonInputField(
        modifier = Modifier.fillMaxWidth(),
        text = account,
        onTextChange = onAccountChange,
        placeholderText = placeholderText,
        errorText = if (account.isEmpty()) {
            emptyErrorText
        } else if (!isAccountValid) {
            invalidText
        } else {
            ""
        },
        isError = !isAccountValid,
    )
}

/**
 * Displays and manages input field for password
 *
 * @param placeholderText Descriptive Text
 * @param emptyErrorText Error text shown when the password is empty
 * @param invalidText Error text shown when the password is not valid
 * @param password Current password text
 * @param isPasswordValid Password validity
 * @param onPasswordChange Called with the new password text
 *
 */
@Composable
fun InputPasswordEditText(
    placeholderText: String = stringResource(R.string.login_password_placeholder),
    emptyErrorText: String = stringResource(R.string.common_password_rule_error),
    invalidText: String = stringResource(R.string.common_password_rule_error),
    password: String,
    onPasswordChange: (String) -> Unit,
    isPasswordValid: Boolean,
) {
    // Same rule as the account field. The mask changes only what is drawn; onPasswordChange still
    // receives the raw characters.
    CommonInputField(
        modifier = Modifier.fillMaxWidth(),
        text = password,
        onTextChange = onPasswordChange,
        placeholderText = placeholderText,
        errorText = if (password.isEmpty()) {
            emptyErrorText
        } else if (!isPasswordValid) {
            invalidText
        } else {
            ""
        },
        isError = !isPasswordValid,
        visualTransformation = PasswordVisualTransformation(),
    )
}

/**
 *
 * Displays and manages input fields for password confirmation
 *
 * @param placeholderText       Descriptive Text
 * @param emptyErrorText        Error text shown when the confirmation is empty
 * @param invalidText           Error text shown when the confirmation is not valid
 * @param confirmPassword       Current confirmation text
 * @param isConfirmPasswordValid    Check confirm password for matching password
 * @param onConfirmPasswordChange   Called with the new confirmation text
 *
 */
@Composable
fun PasswordConfirmEditText(
    placeholderText: String = stringResource(R.string.register_password_confirm_placeholder),
    emptyErrorText: String = stringResource(R.string.common_password_rule_error),
    invalidText: String = stringResource(R.string.register_password_confirm_not_match_error),
    confirmPassword: String,
    isConfirmPasswordValid: Boolean,
    onConfirmPasswordChange: (String) -> Unit,
) {
    // By default emptyErrorText is the password-rule text and invalidText the mismatch text, so an
    // empty confirmation reads as a rule error, not a mismatch.
    CommonInputField(
        modifier = Modifier.fillMaxWidth(),
        text = confirmPassword,
        onTextChange = onConfirmPasswordChange,
        placeholderText = placeholderText,
        errorText = if (confirmPassword.isEmpty()) {
            emptyErrorText
        } else if (!isConfirmPasswordValid) {
            invalidText
        } else {
            ""
        },
        isError = !isConfirmPasswordValid,
        visualTransformation = PasswordVisualTransformation(),
    )
}

/**
 * Text                  Current value of the field
 * OnTextChange          Update to the caller an event notifying of a new value passed by user input
 * Modifier              Modifier to apply to this layout node.
 * placeholderText       Descriptive Text, shown while the text is empty
 * errorText             Hint text to display when isError is true
 * isError               Display or not the error hint
 * VisualTransformation  Filter to use when input value and show to output
 *
 */
@Composable
fun CommonInputField(
    modifier: Modifier = Modifier,
    text: String,
    onTextChange: (String) -> Unit,
    placeholderText: String,
    errorText: String,
    isError: Boolean,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {

    // Emits the Box, then the hint or Spacer as siblings, so the caller must stack them
    // vertically, e.g. in a Column.
    Box(
        modifier = modifier
            .height(40.dp)
            .border(1.dp, if (isError) color8 else color5, RoundedCornerShape(100))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        val inputTextStyle = MaterialTheme.typography.bodyMedium
        val inputCursor = SolidColor(LocalContentColor.current)
        BasicTextField(
            value = text,
            onValueChange = onTextChange,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth()
                .padding(start = 0.dp, end = 0.dp),
            textStyle = inputTextStyle,
            visualTransformation = visualTransformation,
            singleLine = true,
            cursorBrush = inputCursor,
            decorationBox = { innerTextField ->
                if (text.isEmpty()) {
                    // Drawn before innerTextField so the typed text and cursor sit on top; shown
                    // only while text is empty, even with a password mask.
                    Text(
                        text = placeholderText,
                        color = color5,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                innerTextField()
            },
        )
    }
    // Only isError decides whether the hint appears, so an empty errorText still renders an empty
    // hint when isError is true.
    if (isError) {
        ErrorHintText(text = errorText)
        Spacer(modifier = Modifier.height(4.dp))
    } else {
        // Without an error, a taller gap stands in for the hint plus its 4dp gap, keeping the next
        // field lower either way.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Previews of Account input fields
 */
@PreviewLightDark
@Composable
fun PreviewInputAccountEditText() {
    var email = "test@email.com"
    InputAccountEditText(
        account = email,
        isAccountValid = Patterns.email.matcher(email).matches(),
        onAccountChange = { newEmail -> email = newEmail },
    )
}

/**
 * Previews of password input fields
 */
@PreviewLightDark
@Composable
fun PreviewPasswordEditText() {
    var password = "Password123"
    // Valid: at least 8 characters, containing a letter and a digit
    val isPasswordValid by remember {
        derivedStateOf {
            // "Password123" has 11 characters, letters and digits, so it passes; "Password" fails
            // for lack of a digit.
            password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }
        }
    }
    InputPasswordEditText(
        password = password,
        onPasswordChange = { newPassword -> password = newPassword },
        isPasswordValid = isPasswordValid,
    )
}
