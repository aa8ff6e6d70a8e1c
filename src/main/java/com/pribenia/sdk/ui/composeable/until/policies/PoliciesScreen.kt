/*
 * Shows a policy page built from the view model's current state type, and reports back presses to
 * the view model as an action.
 */
package com.pribenia.sdk.ui.composeable.until.policies

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.pribenia.sdk.presentation.util.polices.PoliciesAction
import com.pribenia.sdk.presentation.util.polices.PoliciesViewModel

@Composable
fun PoliciesScreen(viewModel: PoliciesViewModel) {
    // Context used to turn contentText into a plain string.
    val context = LocalContext.current
    val type = viewModel.state.type
    PoliciesView(
        type = type.headerType,
        content = type.contentText.asString(context),
        onBackClick = {
            viewModel.submitAction(PoliciesAction.OnBackClick)
        }
    )
}
