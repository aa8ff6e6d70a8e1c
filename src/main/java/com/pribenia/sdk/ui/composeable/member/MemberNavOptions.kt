/*
 * Navigation options that prevent duplicate top entries and restore previously saved state.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.navigation.NavOptionsBuilder

internal object MemberNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
        builder.restoreState = true
    }
}
