/*
 * Shows the result screen for a binding flow step. It pulls the result from the back stack entry's
 * arguments and loads it into the activity's shared result view model once on entry.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.result.ResultViewModel
import com.pribenia.sdk.ui.composeable.login.result.ResultScreen

@Composable
fun AnimatedContentScope.ResultContent(
    entry: NavBackStackEntry,
    activity: BindingActivity
) {

    LaunchedEffect(Unit) {
        // The !! throws if the result argument is missing, so every navigation to this destination
        // must pass one.
        val result = BindingNavigationDirections.BindingResult.getViewResult(entry)!!
        activity.resultViewModel.initState(result)
    }

    ResultScreen(activity.resultViewModel)
}
