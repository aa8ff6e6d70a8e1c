/*
 * Places the binding account screen in the member flow: handleAction maps each
 * BindingAccountViewAction to a MemberNavigationDirections step, and exit errors go through
 * performExitError to the member exit-error result.
 */
package com.pribenia.sdk.presentation.member.binding

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewModel

internal class MemberBindingAccountViewModel : BindingAccountViewModel(),
    MemberViewModelUtils {

    override fun onExitError(exception: MegaException) {
        performExitError(exception)
    }

    override fun handleAction(action: BindingAccountViewAction) {
        when (action) {
            is BindingAccountViewAction.OnOAuthClick -> {
                // Only action.oAuth is passed on; goConfirm builds the confirm destination from
                // it.
                navigationManager().navigate(MemberNavigationDirections.BindingConfirm.goConfirm(action.oAuth))
            }

            BindingAccountViewAction.OnBackClick -> {
                back()
            }

            is BindingAccountViewAction.OnMegaChangePasswordClick -> {
                // Any data this action carries is ignored; the click always goes to the fixed
                // change destination.
                navigationManager().navigate(MemberNavigationDirections.change)
            }
        }
    }
}
