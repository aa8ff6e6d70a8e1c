/*
 * Binds LoginRootView to its view model: the view shows the model's state, and each action it
 * emits goes to submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.root

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.login.root.LoginRootViewModel

@Composable
internal fun LoginRootScreen(viewModel: LoginRootViewModel) {
    LoginRootView(state = viewModel.state) {
        viewModel.submitAction(it)
    }
}
