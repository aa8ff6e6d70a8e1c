/*
 * Binding-flow version of the account-confirm screen's view model: it fills in the base class's
 * callbacks by passing loading and error handling to the BindingViewModelUtils helpers and
 * navigation to navigationManager(). Exit errors and ordinary failures take different helpers,
 * performExitError and performBackError.
 */
package com.pribenia.sdk.presentation.binding.binding

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.BindingViewModelUtils
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult

class BindingBindingAccountConfirmViewModel :
    BindingAccountConfirmViewModel(),
    BindingViewModelUtils {
    override fun showLoading() {
        loading()
    }

    override fun dismissLoading() {
        hideLoading()
    }

    override fun onExitError(exception: MegaException) {
        performExitError(exception)
    }

    override fun onFail(exception: MegaException) {
        performBackError(exception)
    }

    /**
     * A completed binding moves forward to the result screen with the success text instead of
     * going back.
     */
    override fun onBindingSuccess() {
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                ViewResult.Binding.BindingSuccess(
                    StringValue.StringResource(R.string.binding_success_text)
                )
            )
        )
    }

    override fun onBack() {
        back()
    }

    /**
     * This option opens the register screen through the binding directions.
     */
    override fun onBindingMegaAccount() {
        performBindingMegaAccount()
    }

    private fun performBindingMegaAccount() {
        navigationManager().navigate(BindingNavigationDirections.register)
    }
}
