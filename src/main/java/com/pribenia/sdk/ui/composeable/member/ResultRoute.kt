/*
 * Shows the result screen after seeding the activity's result view model with a view result taken
 * from this route's navigation entry.
 */
package com.pribenia.sdk.ui.composeable.member

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.ui.composeable.login.result.ResultScreen

class ResultRoute(private val activity: MemberActivity) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            // Read inside the effect, which runs once per entry into composition, so the view
            // model is set from this entry only once.
            val viewResult = MemberNavigationDirections.MemberResult.getViewResult(entry)
            activity.resultViewModel.initState(viewResult!!)
        }
        ResultScreen(activity.resultViewModel)
    }
}
