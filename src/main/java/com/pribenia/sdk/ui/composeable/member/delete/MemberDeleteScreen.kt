/*
 * Connects MemberDeleteView to MemberDeactivateViewModel: the view reads its state and sends each
 * action to submitAction.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.delete.MemberDeactivateViewModel

@Composable
fun MemberDeleteScreen(viewModel: MemberDeactivateViewModel) {
  MemberDeleteView(
    viewModel.state,
    { viewModel.submitAction(it) },
  )
}
