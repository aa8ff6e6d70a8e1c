/*
 * Shows a three-step account deletion flow in one scrolling surface, with a fixed delete header
 * above the content that `state.page` selects. Buttons never change the page themselves; they only
 * send a `MemberDeleteViewAction` through `onAction`, so the page moves only when the action
 * handler produces a new state. Step1 warns the user and moves on with `GoToStep2`. Step2 asks for
 * final confirmation and sends `StartDeactivateAction`. Step3 reports success and sends
 * `OnDeactivateFinishClick`.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewAction
import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewPage
import com.pribenia.sdk.presentation.member.delete.MemberDeleteViewState
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.CountdownButton
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.HighLightAnnotatedString
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NegativeNormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalColumn
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.color1
import com.pribenia.sdk.ui.theme.color3
import com.pribenia.sdk.ui.theme.color8

/**
 * Stateless entry point: all content follows from `state.page`, and all user input leaves through
 * `onAction`, so the caller owns both navigation and the deletion work.
 */
@Composable
fun MemberDeleteView(
    state: MemberDeleteViewState,
    onAction: (MemberDeleteViewAction) -> Unit
) {
    MegaSurfaceLazyColumn {
        Header(headerType = HeaderType.MemberHeaderType.Delete())
        when (state.page) {
            MemberDeleteViewPage.Step1 -> {
                // `remember(onAction)` keeps the same lambda instance across recompositions while
                // `onAction` stays equal, so `Step1Page` gets stable parameters. Passing a
                // different `onAction` builds a fresh lambda that captures it.
                val onBack: () -> Unit = remember(onAction) {
                    {
                        onAction(MemberDeleteViewAction.OnBackClick)
                    }
                }
                // The "yes" on Step1 only asks to advance to Step2; no deactivation is requested
                // from this page.
                val onContinue: () -> Unit = remember(onAction) {
                    {
                        onAction(MemberDeleteViewAction.GoToStep2)
                    }
                }
                Step1Page(
                    onBack = onBack,
                    onContinue = onContinue
                )
            }

            // Back here sends the same `OnBackClick` as on Step1. Where it leads depends on how
            // the handler treats the current page.
            MemberDeleteViewPage.Step2 -> {
                val onBack: () -> Unit = remember(onAction) {
                    {
                        onAction(MemberDeleteViewAction.OnBackClick)
                    }
                }
                val onContinue: () -> Unit = remember(onAction) {
                    {
                        // This is the only place that sends `StartDeactivateAction`, so
                        // deactivation can be requested only after passing through Step1 and
                        // confirming on Step2.
                        onAction(MemberDeleteViewAction.StartDeactivateAction)
                    }
                }
                Step2Page(
                    onBack = onBack,
                    onContinue = onContinue
                )
            }

            // Step3 offers no back action; its single button sends `OnDeactivateFinishClick`.
            MemberDeleteViewPage.Step3 -> {
                val onOk: () -> Unit = remember(onAction) {
                    {
                        onAction(MemberDeleteViewAction.OnDeactivateFinishClick)
                    }
                }
                Step3Page(
                    onOk = onOk
                )
            }
        }
    }
}

/**
 * Warning page: an icon beside a two-part highlighted message, then back and yes buttons. Unlike
 * the other two pages, it is internal rather than private.
 */
@Composable
internal fun Step1Page(
    onBack: () -> Unit,
    onContinue: () -> Unit
) {
    NormalColumn {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Aligned to the top of the row so the icon stays beside the first line when the
            // message wraps. With 1.5dp padding on every side, the 33x28dp image takes a 36x31dp
            // footprint.
            Image(
                painter = painterResource(id = R.drawable.ic_warnning),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Top)
                    .padding(1.5.dp)
                    .width(33.dp)
                    .height(28.dp)
            )

            Spacer(modifier = Modifier.width(15.dp))

            // Both message strings go into one annotated string, together with `color8` and
            // `color3`. How the parts are joined and which colour each gets is decided inside
            // `HighLightAnnotatedString`.
            Text(
                text = HighLightAnnotatedString(
                    stringResource(id = R.string.delete_account_hint_message_text_1),
                    stringResource(id = R.string.delete_account_hint_message_text_2),
                    color8,
                    color3
                ),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Spacer(modifier = Modifier.height(30.dp))

        // 버튼
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both buttons have weight 0.5, so they split evenly whatever width the 24dp spacer
            // leaves. For example, a 300dp row gives each button (300 - 24) / 2 = 138dp.
            NegativeNormalButton(
                modifier = Modifier.weight(weight = 0.5f),
                text = stringResource(id = R.string.common_back_btn),
                onClick = onBack
            )

            Spacer(modifier = Modifier.width(24.dp))

            NormalButton(
                modifier = Modifier.weight(weight = 0.5f),
                text = stringResource(id = R.string.common_yes),
                onClick = onContinue
            )
        }

        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * Has no column of its own, so its Box, two LandingColumns, NormalColumn and trailing spacer are
 * stacked by the layout that calls it.
 */
@Composable
private fun Step2Page(
    onBack: () -> Unit,
    onContinue: () -> Unit
) {
    // 컨텐츠 헤더
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = color8),
        contentAlignment = Alignment.Center
    ) {
        // The title is drawn in `color1` on the `color8` band that the surrounding Box fills
        // across the full width.
        LandingColumn(verticalPadding = 0.dp) {
            Text(
                text = stringResource(id = R.string.confirmation_of_account_deletion_title),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineLarge,
                color = color1
            )
        }
    }

    LandingColumn(verticalPadding = 0.dp) {
        Text(
            modifier = Modifier.padding(top = 15.dp),
            text = stringResource(id = R.string.confirmation_of_account_deletion_message),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
            color = color1
        )
    }

    // Here `horizontalPadding` is set to 0.dp, where Step1Page and Step3Page use `NormalColumn`'s
    // default.
    NormalColumn(horizontalPadding = 0.dp) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            NegativeNormalButton(
                modifier = Modifier.weight(weight = 0.5f),
                text = stringResource(id = R.string.common_back_btn),
                onClick = onBack
            )

            Spacer(modifier = Modifier.width(24.dp))

            // The confirm button is a `CountdownButton` rather than a `NormalButton`. Its click is
            // what triggers `StartDeactivateAction` through `onContinue`.
            CountdownButton(
                modifier = Modifier.weight(weight = 0.5f),
                text = stringResource(id = R.string.common_confirm_btn),
                onClick = onContinue
            )
        }
    }

    Spacer(modifier = Modifier.height(30.dp))
}

@Composable
private fun Step3Page(
    onOk: () -> Unit
) {
    // Success page: a centered message and one full-width button.
    NormalColumn {

        Spacer(modifier = Modifier.height(10.dp))

        BodyMediumText(
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally),
            text = stringResource(id = R.string.delete_account_success_text)
        )

        Spacer(Modifier.height(30.dp))

        // Although it is labelled with `common_yes`, this button's only effect is `onOk`, which
        // sends `OnDeactivateFinishClick`.
        NegativeNormalButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.common_yes),
            onClick = onOk
        )
    }
}

@Composable
@Preview(name = "default")
fun PreviewMemberDeleteView() {
    MegaSDKTheme {
    }
}
