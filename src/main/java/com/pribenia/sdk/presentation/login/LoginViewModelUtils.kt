/*
 * Gives login view models default navigation and loading behaviour by tying them to the
 * LoginNavigationManager and LoginStateManager singletons. Back, error and loading calls all route
 * through navigationManager() and stateManager(). As a result, every implementer shares one
 * navigation target and one loading state.
 */
package com.pribenia.sdk.presentation.login

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.presentation.util.ViewModelUtils
import com.pribenia.sdk.presentation.util.result.ViewResult

interface LoginViewModelUtils : ViewModelUtils {

    override fun navigationManager(): LoginNavigationManager = LoginNavigationManager

    override fun stateManager(): LoginStateManager = LoginStateManager

    override fun back() {
        navigationManager().navigate(LoginNavigationDirections.back)
    }

    /**
     * Leaves the screen rather than showing the error in place, sending a login result that
     * carries the exception's text as BackError.
     */
    fun backErrorException(exception: MegaException) {
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.BackError(exception.toStringValue()),
            ),
        )
    }

    override fun loading() {
        stateManager().showLoading()
    }

    override fun hideLoading() {
        stateManager().hideLoading()
    }
}
