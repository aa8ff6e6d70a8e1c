/*
 * A single shared object holds the latest navigation command in a StateFlow, and anything
 * collecting direction reacts each time navigate replaces it.
 */
package com.pribenia.sdk.presentation.binding.navi

import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.NavigationManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 綁定帳號的頁面跳轉
 */
object BindingNavigationManager : NavigationManager {
    /**
     * Starting at none gives collectors a value before any navigation happens.
     */
    var direction: MutableStateFlow<NavigationCommand> =
        MutableStateFlow(BindingNavigationDirections.none)

    /**
     * 跳轉到
     */
    override fun navigate(directions: NavigationCommand) {
        // StateFlow skips a value equal to its current one, so sending an equal command twice in a
        // row emits only once.
        direction.value = directions
    }
}
