/*
 * Shows the login root screen with a view model from a Lazy delegate, so the instance is produced
 * no earlier than its first read here and is reused afterwards.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.login.root.LoginRootViewModel
import com.pribenia.sdk.ui.composeable.login.root.LoginRootScreen

internal class RootScreenComposable(
    private val rootViewModelDelegate: Lazy<LoginRootViewModel>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginRootScreen(
            viewModel = rootViewModelDelegate.value
        )
    }
}
