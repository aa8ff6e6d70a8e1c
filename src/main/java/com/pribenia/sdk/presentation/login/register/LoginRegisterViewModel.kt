/*
 * Register screen view model for the login flow. It keeps the base register logic, takes loading
 * handling from LoginViewModelUtils, and turns each register outcome into a LoginNavigationManager
 * command. A failure or a success opens the login result screen with BackError or RegisterSuccess.
 */
package com.pribenia.sdk.presentation.login.register

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.register.BaseRegisterViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult

class LoginRegisterViewModel : BaseRegisterViewModel(), LoginViewModelUtils {
    /**
     * The qualified super calls pick the LoginViewModelUtils versions of loading and hideLoading.
     */
    override fun loading() = super<LoginViewModelUtils>.loading()
    override fun hideLoading() = super<LoginViewModelUtils>.hideLoading()

    override fun onBack() {
        navigationManager().navigate(LoginNavigationDirections.back)
    }

    /**
     * The exception becomes the message text, and the BackError result's button later navigates
     * back.
     */
    override fun onRegisterError(exception: MegaException) {
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.BackError(
                    exception.toStringValue()
                )
            )
        )
    }

    override fun onRegisterSuccess() {
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.RegisterSuccess(
                    StringValue.StringResource(R.string.register_success_text)
                )
            )
        )
    }
}
