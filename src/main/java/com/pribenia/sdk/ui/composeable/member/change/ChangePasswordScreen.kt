/*
 * Connects the view model to the change-password view, passing its state down and sending every
 * user action to submitAction.
 */
package com.pribenia.sdk.ui.composeable.member.change

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.change.ChangePasswordViewModel

@Composable
fun ChangePasswordScreen(
    viewModel: ChangePasswordViewModel
) {
    ChangePasswordView(
        state = viewModel.state,
        onAction = {
            viewModel.submitAction(it)
        }
    )
}
