/*
 * Turns a click on one OAuth entry into an OnOAuthClick action for the callback.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import kotlin.Pair

internal class OAuthClickHandler(
	private val onAction: (BindingAccountViewAction) -> Unit,
	private val pairItem: Pair<OAuthType, AuthBindInfo?>
) : () -> Unit {
	override fun invoke() {
		// The action carries the pair's OAuthType and a flag that is true only when its
		// AuthBindInfo is non-null.
		onAction(
			BindingAccountViewAction.OnOAuthClick(pairItem.first, (pairItem.second != null))
		)
	}
}
