/*
 * Connects the member root view model to its view, showing its state and passing each user action
 * to submitAction.
 */
package com.pribenia.sdk.ui.composeable.member.root

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.root.MemberRootViewModel

@Composable
internal fun MemberRootScreen(
    viewModel: MemberRootViewModel
) {
    MemberRootView(
        state = viewModel.state,
        onAction = {
            viewModel.submitAction(it)
        }
    )
}
