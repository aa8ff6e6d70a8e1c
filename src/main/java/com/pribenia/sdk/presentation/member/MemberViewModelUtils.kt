/*
 * Default helpers for member view models, which turn loading toggles, back navigation and error
 * handling into calls on the shared MemberStateManager and MemberNavigationManager singletons.
 * Both error helpers first clear loading, then navigate to the MemberResult destination with the
 * exception's string value. The back error also carries a header type, and the exit error carries
 * the exception itself.
 */
package com.pribenia.sdk.presentation.member

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

internal interface MemberViewModelUtils {

    fun loading() {
        stateManager().showLoading()
    }

    fun hideLoading() {
        stateManager().hideLoading()
    }


    fun back() {
        navigationManager().navigate(MemberNavigationDirections.back)
    }

    /**
     * Sends a BackError result; unless the caller passes a header, it uses
     * MemberHeaderType.Binding(false).
     */
    fun performBackError(
        exception: MegaException,
        headerType: HeaderType = HeaderType.MemberHeaderType.Binding(false),
    ) {
        // Cleared before navigating, so the loading state is not left showing once the result is
        // reached.
        hideLoading()
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.BackError(
                    exception.toStringValue(),
                    headerType
                )
            )
        )
    }

    /**
     * Unlike performBackError, takes no header and puts the exception object into ExitError next
     * to its text.
     */
    fun performExitError(exception: MegaException) {
        hideLoading()
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.ExitError(
                    exception.toStringValue(),
                    exception
                )
            )
        )
    }

    /**
     * Both accessors return the same singletons on every call; an implementer that overrides them
     * redirects every helper above.
     */
    fun stateManager(): MemberStateManager {
        return MemberStateManager
    }

    fun navigationManager(): MemberNavigationManager {
        return MemberNavigationManager
    }

}
