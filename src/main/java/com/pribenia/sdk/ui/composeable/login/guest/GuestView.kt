/*
 * Shows a guest sign-in screen: a header whose back button sends GuestAction.BackAction, then a
 * puzzle check that must succeed before anything else appears. Once the puzzle passes, it is
 * replaced by a loading text, a TokenView and an explanatory text. Each token from TokenView is
 * sent as GuestAction.GuestLogin, and the trailing callback sends CloudFlareHostFail. Two
 * remembered flags hold the screen state.
 */
package com.pribenia.sdk.ui.composeable.login.guest

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.login.guest.GuestAction
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.TokenView
import com.pribenia.sdk.ui.composeable.until.verify.PuzzleVerifyView
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun GuestView(
    onAction: (GuestAction) -> Unit,
) {
    // Starts false and becomes true after the first token arrives, so from then on TokenView gets
    // 1 instead of 0. No code sets it back to false.
    val reloadTokenView = remember {
        mutableStateOf(false)
    }
    MegaSurfaceLazyColumn {
        Header(
            headerType = HeaderType.LoginHeaderType.Mega(),
            onAction = {
                when (it) {
                    // Title taps do nothing; only the back action reaches the caller.
                    HeaderAction.TitleClickAction -> {

                    }

                    HeaderAction.BackAction -> onAction(GuestAction.BackAction)
                }
            }
        )
        // Once set true it stays true for as long as this composition lives, so the puzzle is not
        // shown again.
        val isNotRobot = remember {
            mutableStateOf(false)
        }
        if (!isNotRobot.value) {
            // The failure handler is empty, so the puzzle stays on screen until a success.
            PuzzleVerifyView(
                onVerificationSuccess = {
                    isNotRobot.value = true
                },
                onVerificationFail = {}
            )
        } else {
            LandingColumn {
                Text(
                    text = stringResource(id = R.string.loading),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(20.dp))
                // GuestLogin takes type before token, the reverse of the order TokenView passes
                // them in. The fourth argument is an empty callback.
                TokenView(Modifier.fillMaxWidth(), if (reloadTokenView.value) 1 else 0, { token, type ->
                    onAction(GuestAction.GuestLogin(type, token))
                    reloadTokenView.value = true
                }, {}) {
                    onAction(GuestAction.CloudFlareHostFail)
                }
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(id = R.string.cloudflare_text),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.displaySmall,
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

@Preview
@Composable
fun PreviewGuestView() {
    MegaSDKTheme {
        // The preview discards every action.
        GuestView({})
    }
}
