/*
 * Holds a fixed composable lambda that renders RegisterView and discards its actions.
 */
package com.pribenia.sdk.ui.composeable.login.register

import androidx.compose.runtime.Composable

object ComposableSingletons {
    internal val registerView: @Composable () -> Unit = {
        RegisterView(onAction = {})
    }
}
