/*
 * Binds LoginMegaView to a LoginMegaViewModel, so each action the view emits goes to submitAction.
 */
package com.pribenia.sdk.ui.composeable.login.mega

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.login.mega.LoginMegaViewModel

@Composable
internal fun LoginMegaScreen(viewModel: LoginMegaViewModel) {
    LoginMegaView(onAction = viewModel::submitAction)
}
