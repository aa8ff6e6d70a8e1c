/*
 * Connects the guest view to its view model by passing every action it emits to submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.guest

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.login.guest.GuestViewModel

@Composable
internal fun GuestScreen(viewModel: GuestViewModel) {
    GuestView { viewModel.submitAction(it) }
}
