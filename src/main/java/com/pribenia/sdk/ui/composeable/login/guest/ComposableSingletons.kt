package com.pribenia.sdk.ui.composeable.login.guest

import androidx.compose.runtime.Composable

/**
 * Object keeps one lambda instance, shared by every use rather than recreated.
 */
internal object ComposableSingletons {
    // Renders GuestView with an action handler that ignores every action.
    internal val guestView: @Composable () -> Unit = {
        GuestView { }
    }
}
