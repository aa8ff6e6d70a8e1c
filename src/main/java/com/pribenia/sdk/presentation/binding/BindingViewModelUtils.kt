/*
 * Default helpers for binding view models. Loading goes through the BindingStateManager object, so
 * every implementer shares one loading flag, and navigation goes through BindingNavigationManager.
 * Both error helpers hide loading before navigating to the binding result screen with a BackError
 * built from the exception's string value.
 */
package com.pribenia.sdk.presentation.binding

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

interface BindingViewModelUtils {

    fun navigationManager() = BindingNavigationManager

    fun stateManager() = BindingStateManager

    fun loading() = stateManager().showLoading()

    fun hideLoading() = stateManager().hideLoading()

    fun back() = navigationManager().navigate(BindingNavigationDirections.back)

    /**
     * Unlike performBackError, this passes no header type, so BackError keeps its own default.
     */
    fun performExitError(exception: MegaException) {
        // Loading is hidden before navigating so the indicator does not stay on over the result
        // screen.
        hideLoading()
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                viewResult = ViewResult.Binding.BackError(
                    exception.toStringValue()
                )
            )
        )
    }

    /**
     * Callers can override the header type shown on the result screen, which defaults to the
     * Binding member header.
     */
    fun performBackError(exception: MegaException, headerType: HeaderType = HeaderType.MemberHeaderType.Binding(false)) {
        hideLoading()
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                viewResult = ViewResult.Binding.BackError(
                    exception.toStringValue(),
                    headerType = headerType
                )
            )
        )
    }

}
