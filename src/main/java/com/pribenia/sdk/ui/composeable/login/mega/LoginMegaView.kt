/*
 * Shows the login screen: a header, then a puzzle check, then an email and password form that is
 * shown only after the puzzle succeeds. The form's inputs live in local Compose state, and the
 * login button is enabled from derived checks on that state. Every user choice leaves through the
 * single onAction callback as a LoginMegaAction, so navigation and the login request are handled
 * by the caller. A token and its type arrive from TokenView and are sent with the credentials.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pribenia.sdk.R
import com.pribenia.sdk.domain.usecases.login.GetUserSaveEmailUseCase
import com.pribenia.sdk.presentation.login.mega.LoginMegaAction
import com.pribenia.sdk.presentation.util.Patterns
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.ui.composeable.until.component.AppDivider
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.InputAccountEditText
import com.pribenia.sdk.ui.composeable.until.component.InputPasswordEditText
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalColumn
import com.pribenia.sdk.ui.composeable.until.component.TokenView
import com.pribenia.sdk.ui.composeable.until.verify.PuzzleVerifyView
import com.pribenia.sdk.ui.theme.MegaSDKTheme

/**
 * Builds the layout inside MegaSurfaceLazyColumn and reports user choices only through onAction;
 * it keeps no state beyond what is remembered in this composition.
 */
@Composable
internal fun LoginMegaView(
    onAction: (LoginMegaAction) -> Unit
) = MegaSurfaceLazyColumn {
    Header(
        headerType = HeaderType.LoginHeaderType.Mega(),
        onAction = { action ->
            when (action) {
                // Back in the header is mapped to OnBackAction; the title click triggers no action
                // here.
                HeaderAction.BackAction -> onAction(LoginMegaAction.OnBackAction)
                HeaderAction.TitleClickAction -> {
                }
            }
        },
    )
    // Held with remember, so the passed puzzle lasts only while this composable stays in
    // composition.
    var isNotRobot by remember { mutableStateOf(false) }
    // The login form is only shown once the puzzle check has been passed
    if (!isNotRobot) {
        // A success flips isNotRobot, which hides the puzzle and composes the form below; a
        // failure leaves the flag false, so the puzzle stays on screen.
        PuzzleVerifyView(
            onVerificationSuccess = { isNotRobot = true },
            onVerificationFail = { }
        )
    }
    if (isNotRobot) {
        NormalColumn(
            verticalPadding = 0.dp,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The remember box starts ticked, and its value is sent with the confirm action.
            var rememberEmail by remember { mutableStateOf(true) }
            var token by remember { mutableStateOf("") }
            // Starts as CF and is replaced whenever TokenView reports a token, so the sent type
            // always matches the last token received.
            var tokenType by remember { mutableStateOf<TokenType>(TokenType.CF) }
            // The saved email is read once, when the form first enters composition, and is then
            // edited through account.
            var account by remember { mutableStateOf(GetUserSaveEmailUseCase().execute()) }
            // The whole account string must match the email pattern, since matches() is used
            // rather than find().
            val isAccountValid by remember { derivedStateOf { Patterns.email.matcher(account).matches() } }
            var password by remember { mutableStateOf("") }
            // Requires at least eight characters with at least one letter and one digit:
            // "abc12345" passes, "abcdefgh" fails for lack of a digit, "a1b2c3d" fails at seven
            // characters.
            val isPasswordValid by remember { derivedStateOf { password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() } } }
            // Recomputed whenever account, password or token change; tokenType plays no part in
            // enabling login.
            val canLogin by remember { derivedStateOf { isAccountValid && isPasswordValid && token.isNotEmpty() } }

            InputAccountEditText(
                account = account,
                isAccountValid = isAccountValid,
                onAccountChange = { account = it }
            )
            InputPasswordEditText(
                password = password,
                isPasswordValid = isPasswordValid,
                onPasswordChange = { password = it }
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Clicking anywhere on the row toggles rememberEmail, and the icon has its own toggle
            // as well.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { rememberEmail = !rememberEmail },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(5.dp))
                // The icon shows the selected or unselected drawable by rememberEmail, with the
                // unselected one as placeholder while loading.
                AsyncImage(
                    model = if (rememberEmail) {
                        R.drawable.ic_select_s
                    } else R.drawable.ic_select_n,
                    contentDescription = null,
                    modifier = Modifier
                        .size(15.dp)
                        .clickable { rememberEmail = !rememberEmail },
                    placeholder = painterResource(R.drawable.ic_select_n)
                )
                Spacer(modifier = Modifier.width(5.dp))
                BodyMediumText(
                    text = stringResource(id = R.string.login_remember_text)
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The login button stays disabled until this callback has stored a non-empty token.
            TokenView(
                onReceiveToken = { verifyToken, type ->
                    token = verifyToken
                    tokenType = type
                }
            )
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // On click, the current account, password, token, token type and remember flag are
                // read and passed together in one OnConfirmAction.
                NormalButton(
                    text = stringResource(id = R.string.login_mega_confirm_btn),
                    enabled = canLogin,
                    onClick = {
                        onAction(
                            LoginMegaAction.OnConfirmAction(
                                account,
                                password,
                                token,
                                tokenType,
                                rememberEmail
                            )
                        )
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
                AppDivider()
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    BodyMediumText(
                        modifier = Modifier.clickable {
                            // Forget password and register are handed to the caller as separate
                            // actions.
                            onAction(LoginMegaAction.OnForgetPasswordAction)
                        },
                        text = stringResource(id = R.string.login_mega_forget_btn)
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    BodyMediumText(
                        modifier = Modifier.clickable {
                            onAction(LoginMegaAction.OnRegisterAction)
                        },
                        text = stringResource(id = R.string.login_mega_register_btn)
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}


/**
 * The preview passes an empty lambda, so clicks in the preview do nothing.
 */
@Preview
@Composable
fun PreviewLoginMegaView() {
    MegaSDKTheme {
        LoginMegaView {

        }
    }
}
