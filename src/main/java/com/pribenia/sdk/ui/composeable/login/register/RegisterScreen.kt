/*
 * Connects RegisterView to a BaseRegisterViewModel, so each RegisterAction the view emits goes to
 * submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.register

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.util.register.BaseRegisterViewModel

@Composable
fun RegisterScreen(viewModel: BaseRegisterViewModel) {
    RegisterView(onAction = viewModel::submitAction)
}
