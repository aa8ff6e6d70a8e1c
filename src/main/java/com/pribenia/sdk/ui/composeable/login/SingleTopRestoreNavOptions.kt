/*
 * Applies navigation options so a destination already on top is reused rather than duplicated, and
 * its saved state is restored.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.navigation.NavOptionsBuilder

internal object SingleTopRestoreNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
        navigate.restoreState = true
    }
}
