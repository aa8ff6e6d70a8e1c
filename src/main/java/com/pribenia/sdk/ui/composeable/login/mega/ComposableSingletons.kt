/*
 * Holds a fixed composable lambda that renders LoginMegaView and ignores every action.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.Composable

object ComposableSingletons {
    internal val loginMegaView: @Composable () -> Unit = {
        LoginMegaView(onAction = {})
    }
}
