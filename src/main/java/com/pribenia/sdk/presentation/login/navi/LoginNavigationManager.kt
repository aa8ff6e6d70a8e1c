/*
 * Holds the current login navigation command in a state flow, starting at none, and each navigate
 * call replaces it.
 */
package com.pribenia.sdk.presentation.login.navi

import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.util.NavigationManager
import kotlinx.coroutines.flow.MutableStateFlow

object LoginNavigationManager : NavigationManager {

    var direction = MutableStateFlow<NavigationCommand>(LoginNavigationDirections.none)

    override fun navigate(directions: NavigationCommand) {
        // StateFlow skips a value equal to the current one, so sending the same command twice in a
        // row reaches collectors once.
        direction.value = directions
    }
}
