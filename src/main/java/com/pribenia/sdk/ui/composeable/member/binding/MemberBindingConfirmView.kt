/*
 * Shows a confirmation screen for binding an account: the provider icon and label come from the
 * state's bindingOAuth, followed by a fixed hint and a No/Yes button pair. The composable keeps no
 * state of its own and does not act on the choice itself. It only passes OnNoClick or OnYesClick
 * to onAction, so the caller decides what follows. A preview renders it inside the SDK theme with
 * a default-constructed state.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewState
import com.pribenia.sdk.ui.composeable.member.until.MemberIcon
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NegativeNormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalColumn
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun MemberBindingConfirmView(
    state: BindingAccountConfirmViewState,
    onAction: (BindingAccountConfirmViewAction) -> Unit
) {
    // The provider label is resolved through asString, which takes a Context, so the current
    // composition context is captured here.
    val context = LocalContext.current
    // Both the icon and the label are read from this one object, so the pair always describes the
    // same provider.
    val bindingOAuth = state.bindingOAuth
    MegaSurfaceLazyColumn {
        Header(
            headerType = HeaderType.MemberHeaderType.Binding(false)
        )
        NormalColumn {
            Spacer(modifier = Modifier.height(30.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MemberIcon(iconRes = bindingOAuth.iconRes)
                Spacer(modifier = Modifier.width(10.dp))
                LabelMediumText(text = bindingOAuth.text.asString(context))
            }
            Spacer(modifier = Modifier.height(10.dp))
            // Unlike the provider label, the hint is a fixed string resource and does not change
            // with the state.
            BodyMediumText(text = stringResource(id = R.string.binding_confirm_hint))
            Spacer(modifier = Modifier.height(30.dp))
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Both buttons use weight 0.5f, so they split the row width left over after the
                // 24dp spacer equally.
                NegativeNormalButton(
                    modifier = Modifier.weight(0.5f),
                    text = stringResource(id = R.string.common_no),
                    onClick = {
                        onAction.invoke(BindingAccountConfirmViewAction.OnNoClick)
                    }
                )
                Spacer(modifier = Modifier.width(24.dp))
                NormalButton(
                    modifier = Modifier.weight(0.5f),
                    text = stringResource(R.string.common_yes),
                    onClick = {
                        onAction.invoke(BindingAccountConfirmViewAction.OnYesClick)
                    }
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewMemberBindingConfirmView() {
    MegaSDKTheme {
        // The empty lambda discards every action, so pressing either button in the preview has no
        // effect.
        MemberBindingConfirmView(BindingAccountConfirmViewState()) { }
    }
}
