/*
 * Renders the result destination: it reads the view result from the back-stack entry, passes it to
 * the result view model held by the activity, and shows ResultScreen bound to that view model.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.ui.composeable.login.result.ResultScreen

internal class ResultRouteContent(
    private val activity: LoginActivity
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Seed the result view model from the navigation argument once per entry.
        LaunchedEffect(Unit) {
            // The argument must be present, because a null value throws here.
            val viewResult = LoginNavigationDirections.Result.getViewResult(entry)!!
            activity.resultViewModel.initState(viewResult)
        }
        // This is composed before the effect launches, so the first frame shows the view model's
        // earlier state.
        ResultScreen(viewModel = activity.resultViewModel)
    }
}
