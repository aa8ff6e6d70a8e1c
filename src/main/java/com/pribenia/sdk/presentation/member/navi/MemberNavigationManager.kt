/*
 * Keeps the current member navigation command in one shared state flow that screens can observe.
 */
package com.pribenia.sdk.presentation.member.navi

import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.util.NavigationManager
import kotlinx.coroutines.flow.MutableStateFlow

object MemberNavigationManager: NavigationManager {
    var direction: MutableStateFlow<NavigationCommand> = MutableStateFlow(MemberNavigationDirections.none)
    override fun navigate(directions: NavigationCommand) {
       // Repeating an equal command emits nothing, since a StateFlow skips equal values.
       direction.value = directions
    }
}
