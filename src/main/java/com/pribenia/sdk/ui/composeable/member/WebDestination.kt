/*
 * Draws no screen of its own. Its single effect builds a view intent from the result argument,
 * hands it to the activity's launcher, and navigates back right away.
 */
package com.pribenia.sdk.ui.composeable.member

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager

@Composable
internal fun AnimatedContentScope.WebDestination(
    entry: NavBackStackEntry,
    activity: MemberActivity,
) {
    // Opens the target address outside the app, then leaves this destination
    LaunchedEffect(Unit) {
        // The !! throws if the entry has no result string. Uri.parse does not validate the text.
        val result = MemberNavigationDirections.Web.getResult(entry)!!
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(result)
        // The flag is set before the launch so it is already in place when the external view takes
        // over.
        activity.setAllowStop(true)
        activity.webViewResultLauncher.launch(intent)
        // Going back does not wait for the launched view to return.
        MemberNavigationManager.navigate(
            MemberNavigationDirections.back
        )
    }
}
