/*
 * Turns actions from the account-binding screen into navigation: an OAuth choice opens the confirm
 * screen for that OAuthType, a back click goes back, and exit errors go to the shared helper.
 */
package com.pribenia.sdk.presentation.binding.binding

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.BindingViewModelUtils
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewModel

class BindingBindingAccountViewModel :
    BindingAccountViewModel(),
    BindingViewModelUtils {

    override fun onExitError(exception: MegaException) {
        performExitError(exception)
    }

    override fun handleAction(action: BindingAccountViewAction) {
        when (action) {
            is BindingAccountViewAction.OnOAuthClick ->
                performBindingOAuthConfirm(action.oAuth)

            BindingAccountViewAction.OnBackClick ->
                back()

            is BindingAccountViewAction.OnMegaChangePasswordClick -> {}
        }
    }

    /**
     * The chosen OAuthType is passed in the confirm navigation command itself.
     */
    private fun performBindingOAuthConfirm(oAuth: OAuthType) {
        navigationManager().navigate(BindingNavigationDirections.BindingConfirm.goConfirm(oAuth))
    }
}
