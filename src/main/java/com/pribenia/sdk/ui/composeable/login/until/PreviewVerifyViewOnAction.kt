package com.pribenia.sdk.ui.composeable.login.until

/**
 * No-op action handler for previews.
 */
internal object PreviewVerifyViewOnAction : (PasswordVerifyViewAction) -> Unit {
    /**
     * Ignores every action so previews render without a real handler.
     */
    override fun invoke(action: PasswordVerifyViewAction) {
        // No action
    }
}
