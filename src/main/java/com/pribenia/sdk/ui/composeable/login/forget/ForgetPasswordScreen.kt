/*
 * Connects the view model to the view, passing in its state and forwarding each action to
 * submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.forget

import androidx.compose.runtime.Composable

import com.pribenia.sdk.presentation.login.forget.ForgetPasswordViewModel

@Composable
fun ForgetPasswordScreen(viewModel: ForgetPasswordViewModel) {
    ForgetPasswordView(viewModel.state) { viewModel.submitAction(it) }
}
