/*
 * Lets view models show or hide loading through their stateManager, while each implementer
 * supplies the state manager, the navigation manager and back.
 */
package com.pribenia.sdk.presentation.util

import com.pribenia.sdk.presentation.ViewStateManager

interface ViewModelUtils {

    fun stateManager(): ViewStateManager

    fun navigationManager(): NavigationManager

    fun back()

    fun loading() = stateManager().showLoading()

    fun hideLoading() = stateManager().hideLoading()
}
