/*
 * Wraps a callback as a function object that passes each BindingAccountViewAction straight through
 * to it.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction

internal class BindingActionForwarder(
	private val onAction: (BindingAccountViewAction) -> Unit
) : (BindingAccountViewAction) -> Unit {
	override fun invoke(action: BindingAccountViewAction) {
		onAction(action)
	}
}
