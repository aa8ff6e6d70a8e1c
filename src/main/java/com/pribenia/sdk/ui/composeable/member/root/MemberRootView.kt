/*
 * Renders the member root screen: a header with back navigation, a status card picked from the
 * member's status, and a grid of member entries. MemberRootView passes the state and the action
 * callback to MemberView. MemberView maps MemberStatus to one card, builds the entry list and
 * hands it to MemberSection. Every user interaction leaves through onAction as a
 * MemberRootViewAction, and these composables keep no state of their own. The delete-account entry
 * is enabled only while the status is LoggedIn.
 */
package com.pribenia.sdk.ui.composeable.member.root

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.R
import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.domain.usecases.until.MarkEmailUseCase
import com.pribenia.sdk.presentation.member.root.MemberRootViewAction
import com.pribenia.sdk.presentation.member.root.MemberRootViewState
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.MemberMethod
import com.pribenia.sdk.ui.composeable.member.until.MemberItemView
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.itemBg
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
internal fun MemberRootView(state: MemberRootViewState, onAction: (MemberRootViewAction) -> Unit) {
    // Forwards the same state and callback unchanged, so MemberView alone decides the layout.
    MemberView(state = state, onAction = onAction)
}

@Preview
@Composable
fun PreviewMemberRootView()=MegaSDKTheme {
}

@Composable
internal fun MemberView(state: MemberRootViewState, onAction: (MemberRootViewAction) -> Unit) {
    // Computed before the layout so it can drive the DELETE_ACCOUNT entry's enabled flag further
    // down.
    val deleteEnable = state.status is MemberStatus.LoggedIn
    MegaSurfaceLazyColumn {
        Header(
            headerType = HeaderType.MemberHeaderType.Root(),
        ) {
            // Only the back action reaches the caller; a title click is consumed here and produces
            // no action.
            when (it) {
                HeaderAction.BackAction -> onAction(MemberRootViewAction.OnBackClick)
                HeaderAction.TitleClickAction -> {}
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        LandingColumn {
            // Binding status lets the LoggedIn branch read loginOAuth through a smart cast. Any
            // status not listed shows no card, but the entry grid below is still rendered.
            when (val status = state.status) {
                MemberStatus.Guest -> {
                    GuestItemView()
                }

                is MemberStatus.LoggedIn -> LoginItemView(status.loginOAuth)
                MemberStatus.Takeover -> TakeoverItemView()
                else -> {}
            }
            // List order sets the grid: row one holds binding account and service, and row two
            // holds privacy and delete account. Only the last entry's flag changes with the
            // status.
            MemberSection(
                items = listOf(
                    MemberMethod.BINDING_ACCOUNT to true,
                    MemberMethod.SERVICE to true,
                    MemberMethod.PRIVACY to true,
                    MemberMethod.DELETE_ACCOUNT to deleteEnable
                ), onAction = onAction
            )

        }
    }
}

// Lays out the member entries two per row
@Composable
fun MemberSection(
    modifier: Modifier = Modifier,
    items: List<Pair<MemberMethod, Boolean>>,
    onAction: (MemberRootViewAction) -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Splits the entries into rows of at most two. Four entries give two full rows. With an
        // odd count, the last row holds one item with weight 0.5, so it fills only half the width.
        items.chunked(2).forEach {
            // Runs before every row, the first included, so there is also a 12dp gap above the
            // first row.
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each click reports the item's MemberMethod. A disabled item gets enabled =
                // false, and what that does to clicks depends on MemberItemView.
                it.forEach { item ->
                    MemberItemView(
                        modifier = Modifier.weight(0.5f),
                        enabled = item.second,
                        item = item.first,
                        onClick = {
                            onAction(MemberRootViewAction.OnMemberClick(item.first))
                        }
                    )
                    // Adds the gap only after an item whose method differs from the row's last
                    // method. If both items in a row share one MemberMethod, neither gets a gap.
                    if (it.last().first != item.first) {
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                }
            }
        }
    }
}

//MemberStatus.Takeover
@Composable
fun TakeoverItemView() {
    // Uses the same binding hint as the guest card, so the two cards differ only in their title.
    NonLoginItemView(
        title = stringResource(id = R.string.member_takeover_account_text),
        detail = stringResource(id = R.string.member_binding_account_hint)
    )

}

//MemberStatus.Guest
@Composable
private fun GuestItemView() {
    NonLoginItemView(
        title = stringResource(id = R.string.member_guest_account_text),
        detail = stringResource(id = R.string.member_binding_account_hint)
    )
}

/**
 * Shared card for the Guest and Takeover states: a full-width itemBg column with the title label
 * above the detail text.
 */
@Composable
private fun NonLoginItemView(
    title: String,
    detail: String
) {
    Column(
        modifier = Modifier.fillMaxWidth().itemBg(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LabelMediumText(text = title)
        BodyMediumText(text = detail)
    }
}


//MemberStatus.LoggedIn
@Composable
private fun LoginItemView(info: AuthBindInfo) {
    Column(
        modifier = Modifier.fillMaxWidth().itemBg(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A secondary-colored caption placed above the account line.
        BodyMediumText(
            text = stringResource(id = R.string.member_now_login_text),
            color = MaterialTheme.colorScheme.secondary
        )
        // Shows the enum name of oAuthType, a full-width colon, and then the result of
        // MarkEmailUseCase().execute on the bound email. A new use case instance is created each
        // time this composes.
        DisplayText(
            text = "${info.oAuthType.name}：${MarkEmailUseCase().execute(info.email)}"
        )
    }
}
