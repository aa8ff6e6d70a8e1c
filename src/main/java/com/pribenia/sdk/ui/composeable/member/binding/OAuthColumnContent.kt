/*
 * Lays out the account-binding options inside a column. An optional MEGA row comes first, then the
 * oAuthList entries two per row. Click handlers are built from the shared onAction callback and
 * remembered per callback and pair, so recomposition reuses them. Each row is followed by a 12dp
 * gap.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewState

import kotlin.Pair

internal class OAuthColumnContent(
	private val bindingMegaOAuth: AuthBindInfo?,
	private val state: BindingAccountViewState,
	private val oAuthList: List<Pair<OAuthType, AuthBindInfo?>>,
	private val onAction: (BindingAccountViewAction) -> Unit
) {
	@Composable
	operator fun invoke(
		columnScope: ColumnScope
	) {
		// The MEGA row is shown only when MEGA binding info exists and the member status is
		// LoggedIn. Otherwise the OAuth rows start at the top.
		if ((bindingMegaOAuth != null) && (state.memberStatus is MemberStatus.LoggedIn)) {
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {
				MegaBindingView(
					type = OAuthType.MEGA,
					bindingOAuth = bindingMegaOAuth,
					onAction = remember(onAction) { BindingActionForwarder(onAction) }
				)
			}
			Spacer(modifier = Modifier.height(12.dp))
		}
		// chunked(2) splits the list into pairs. With five entries the rows hold 2, 2 and 1 items,
		// and an empty list draws nothing.
		oAuthList.chunked(2).forEach { list ->
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.height(IntrinsicSize.Min),
				horizontalArrangement = Arrangement.Start,
				verticalAlignment = Alignment.Top
			) {
				// Each item takes weight 1f. IntrinsicSize.Min with fillMaxHeight makes both items
				// in a row as tall as the taller one.
				list.forEachIndexed { index, pair ->
					BindingMemberItemView(
						modifier = Modifier
							.weight(1f)
							.fillMaxHeight(),
						type = pair.first,
						bindingOAuth = pair.second,
						onClick = remember(onAction, pair) { OAuthClickHandler(onAction, pair) }
					)
					// A lone item in a row keeps half the width
					if ((index == 0) && (list.size == 1)) {
						Spacer(modifier = Modifier.weight(1f))
					} else if (index == 0) {
						// Only the first of two items gets a fixed 12dp gap after it.
						Spacer(modifier = Modifier.width(12.dp))
					}
				}
			}
			Spacer(modifier = Modifier.height(12.dp))
		}
	}
}
