/*
 * Adapts two confirm view-model types to the shared MemberBindingConfirmView, passing each model's
 * state and forwarding emitted actions to its submitAction.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.binding.binding.BindingBindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewModel

@Composable
fun MemberBindingConfirmScreen(viewModel: BindingAccountConfirmViewModel) {
    MemberBindingConfirmView(state = viewModel.state) { viewModel.submitAction(it) }
}

/**
 * The argument's static type picks this overload, and it renders the same view as the first one.
 */
@Composable
fun MemberBindingConfirmScreen(viewModel: BindingBindingAccountConfirmViewModel) {
    MemberBindingConfirmView(state = viewModel.state) { viewModel.submitAction(it) }
}
