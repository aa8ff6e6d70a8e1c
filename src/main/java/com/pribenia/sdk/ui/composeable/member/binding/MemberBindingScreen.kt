/*
 * Wires a MemberBindingViewModel into MemberBindingView, passing its state and its submitAction
 * method as the action callback.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.binding.MemberBindingViewModel

@Composable
fun MemberBindingScreen(viewModel: MemberBindingViewModel) {
    MemberBindingView(viewModel.state, viewModel::submitAction)
}
