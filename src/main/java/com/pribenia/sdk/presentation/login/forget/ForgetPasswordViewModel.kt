/*
 * Drives the forget-password screen. The UI calls submitAction, which emits into a shared flow. A
 * coroutine started in init collects that flow and hands each action to handleAction. That method
 * dispatches to the inherited send-code and reset routines, or to back navigation. The base class
 * reports through the overridden hooks: a successful reset and a failure both leave the screen
 * with a login result, and the loading hooks toggle the shared login loading state.
 */
package com.pribenia.sdk.presentation.login.forget

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.password.ResetPasswordViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ForgetPasswordViewModel : ResetPasswordViewModel(), LoginViewModelUtils {
    var state by mutableStateOf(ForgetPasswordViewState())
        private set

    private val _actions = MutableSharedFlow<ForgetPasswordAction>()
    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            // A single collector handles actions one at a time, so a new action waits until
            // handleAction returns for the previous one.
            _actions.collect {
                handleAction(it)
            }
        }
    }

    internal fun handleAction(action: ForgetPasswordAction) {
        when (action) {
            is ForgetPasswordAction.OnConfirmAction -> performResetPassword(
                action.password,
                action.verifyCode,
                action.tokenType,
                action.token,
            )

            is ForgetPasswordAction.OnSendVerifyCodeAction ->
                performSendVerifyCode(action.email, action.tokenType, action.token)

            ForgetPasswordAction.OnBackAction -> back()
        }
    }

    /**
     * On success, leaves with a ResetSuccess result holding the localized success text rather than
     * staying on this screen.
     */
    override fun resetPasswordSuccess() {
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.ResetSuccess(
                    StringValue.StringResource(
                        R.string.reset_password_success_text,
                    ),
                ),
            ),
        )
    }

    override fun onError(exception: MegaException) {
        backErrorException(exception)
    }

    override fun showLoading() {
        loading()
    }

    override fun dismissLoading() {
        hideLoading()
    }

    /**
     * Emits from a new coroutine, so callers such as click handlers need not suspend.
     */
    internal fun submitAction(action: ForgetPasswordAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
