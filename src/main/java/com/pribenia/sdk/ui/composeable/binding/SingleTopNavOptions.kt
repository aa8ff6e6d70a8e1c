/*
 * Navigation options that reuse a top-of-stack destination and restore its saved state.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.navigation.NavOptionsBuilder

val SingleTopNavOptions: NavOptionsBuilder.() -> Unit = {
    launchSingleTop = true
    restoreState = true
}
