/*
 * Renders the view model's state through BindingAccountView and forwards each emitted action to
 * submitAction.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewModel

@Composable
fun BindingAccountScreen(viewModel: BindingAccountViewModel) {
    BindingAccountView(viewModel.state) { viewModel.submitAction(it) }
}
