package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.Composable

object ComposableSingletons {
    /**
     * Renders the login view with a handler that drops every action.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        LoginMegaView(onAction = {})
    }
}
