/*
 * Binds the binding-confirm screen into the member flow by filling the base class's hooks through
 * MemberViewModelUtils. Loading goes to the shared member state, and each outcome becomes a member
 * navigation step. Failures lead to a back-error result with the default Binding header, exit
 * errors to an exit-error result, and success to a result showing binding_success_text.
 */
package com.pribenia.sdk.presentation.member.binding

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.binding.BindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult

internal class MemberBindingAccountConfirmViewModel : BindingAccountConfirmViewModel(),
    MemberViewModelUtils {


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

    override fun onBindingSuccess() {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.BindingSuccess(StringValue.StringResource(R.string.binding_success_text))
            )
        )
    }

    override fun onBack() {
        back()
    }

    /**
     * Goes to the register destination directly instead of a result.
     */
    override fun onBindingMegaAccount() {
        navigationManager().navigate(MemberNavigationDirections.register)
    }

}
