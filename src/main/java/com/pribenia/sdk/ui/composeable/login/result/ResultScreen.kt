/*
 * Shows a result view model's state as a ResultView, and draws nothing while that state is null.
 */
package com.pribenia.sdk.ui.composeable.login.result

import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.util.result.ResultViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.result.ResultView

/**
 * Result UI.
 */
@Composable
fun <T : ViewResult> ResultScreen(viewModel: ResultViewModel<T>) {
    // Only the resultViewState part of the state reaches the view; a null state leaves ResultView
    // out of the composition entirely.
    viewModel.state?.let { state ->
        ResultView(state = state.resultViewState)
    }
}
