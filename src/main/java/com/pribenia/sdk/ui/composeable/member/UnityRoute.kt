/*
 * Passes a result carried by this navigation entry to the activity's unity view model once,
 * without drawing any UI of its own.
 */
package com.pribenia.sdk.ui.composeable.member

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections

class UnityRoute(private val activity: MemberActivity) {
    @SuppressLint("ComposableNaming")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LaunchedEffect(Unit) {
            // Taken from the back stack entry given to invoke; the Unit key keeps handleResult
            // from running again on recomposition.
            val result = LoginNavigationDirections.Unity.getResult(entry)
            activity.unityViewModel.handleResult(result!!)
        }
    }
}
