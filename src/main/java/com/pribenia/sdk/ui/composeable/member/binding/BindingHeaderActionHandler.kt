/*
 * Turns header events into binding-screen actions for the callback. A back press becomes
 * OnBackClick.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction

internal class BindingHeaderActionHandler(
	private val onAction: (BindingAccountViewAction) -> Unit
) : (HeaderAction) -> Unit {
	override fun invoke(headerAction: HeaderAction) {
		when (headerAction) {
			HeaderAction.BackAction -> {
				onAction(BindingAccountViewAction.OnBackClick)
			}
			// A title click sends no action.
			HeaderAction.TitleClickAction -> {
			}
		}
	}
}
