package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.ui.composeable.until.component.HeaderAction

/**
 * Handles header actions and dispatches them to the provided [onAction] callback.
 */
internal class RegisterHeaderActionHandler(
    private val onAction: (RegisterVerifyViewAction) -> Unit
) : (HeaderAction) -> Unit {
    override fun invoke(action: HeaderAction) {
        when (action) {
            HeaderAction.BackAction -> onAction(RegisterVerifyViewAction.OnBackAction)
            // Title clicks are ignored on purpose; only the back action is forwarded.
            HeaderAction.TitleClickAction -> Unit
        }
    }
}
