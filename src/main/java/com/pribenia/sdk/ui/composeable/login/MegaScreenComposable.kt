/*
 * Shows the mega login screen with a view model from a Lazy delegate; the first read of its value
 * creates the instance, and later recompositions reuse that same one.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.login.mega.LoginMegaViewModel
import com.pribenia.sdk.ui.composeable.login.mega.LoginMegaScreen

internal class MegaScreenComposable(
    private val loginMegaViewModelDelegate: Lazy<LoginMegaViewModel>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginMegaScreen(
            viewModel = loginMegaViewModelDelegate.value
        )
    }
}
