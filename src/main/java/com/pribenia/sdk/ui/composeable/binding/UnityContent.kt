/*
 * Draws no UI. Once on entry, it hands the result stored in the back stack entry to the activity's
 * unity view model, which decides what follows.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections

@Composable
fun AnimatedContentScope.UnityContent(
    entry: NavBackStackEntry,
    activity: BindingActivity
) {
    LaunchedEffect(Unit) {
        // Throws if no result argument was supplied.
        val result = LoginNavigationDirections.Unity.getResult(entry)!!
        activity.unityViewModel.handleResult(result)
    }
}
