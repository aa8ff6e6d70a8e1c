/*
 * Turns Mega login screen actions into login calls and navigation. submitAction emits each action
 * into a shared flow, and a collector started in init reads it and dispatches it by type. A
 * confirm action starts a login-and-bind flow whose Loading, Error and Success results toggle the
 * loading indicator and then navigate to an error result or a Unity login-success result.
 */
package com.pribenia.sdk.presentation.login.mega

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.MegaLoginAndBindGameIdUseCase
import com.pribenia.sdk.domain.usecases.login.SaveUserSaveEmailUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class LoginMegaViewModel(
    val isTakeover: Boolean = false
) : ViewModel(), LoginViewModelUtils {

    private val loginAndBindGameIdUseCase by lazy { MegaLoginAndBindGameIdUseCase() }
    private val saveEmailUseCase by lazy { SaveUserSaveEmailUseCase() }

    /**
     * It has no replay or buffer, so emit suspends until the collector takes the action, and an
     * action emitted while no collector is subscribed is lost.
     */
    private val _actions = MutableSharedFlow<LoginMegaAction>()

    /**
     * The collector starts at construction and runs until viewModelScope is cancelled.
     */
    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            // Actions are handled one at a time in emission order, but handleAction returns
            // without waiting for the login to finish.
            _actions.collect { action ->
                handleAction(action)
            }
        }
    }

    private fun handleAction(action: LoginMegaAction) {
        when (action) {
            is LoginMegaAction.OnConfirmAction -> {
                performLogin(
                    action.account,
                    action.password,
                    action.token,
                    action.tokenType
                )
                // performLogin only launches a coroutine, so this save runs before the login
                // result is known, even if the login later fails; it stores the account when
                // rememberEmail is true and an empty string otherwise.
                saveEmailUseCase.execute(if (action.rememberEmail) action.account else "")
            }

            LoginMegaAction.OnForgetPasswordAction -> navigationManager().navigate(LoginNavigationDirections.reset)
            LoginMegaAction.OnRegisterAction -> {
                navigationManager().navigate(
                    LoginNavigationDirections.register
                )
                Logger.d("LoginMegaAction.OnRegisterAction")
            }

            LoginMegaAction.OnBackAction -> back()
        }
    }

    private fun performLogin(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType
    ) {
        // Each confirm launches its own collection, so repeated confirms run concurrent logins.
        viewModelScope.launch {
            // The takeover flag from the constructor is passed through, and the OAuth type is
            // always MEGA.
            loginAndBindGameIdUseCase.execute(
                account, password, token, tokenType = tokenType, isTakeover = isTakeover,
                oAuthType = OAuthType.MEGA
            ).collect { result ->
                when (result) {
                    is Result.Error -> {
                        // The loading indicator is hidden before navigating on both outcomes.
                        hideLoading()
                        onLoginFail(result.exception)
                    }

                    Result.Loading -> loading()

                    is Result.Success -> {
                        hideLoading()
                        onLoginSuccess()
                    }
                }
            }
        }
    }

    /**
     * Shows the login result screen with a back-error view built from the exception's string
     * value.
     */
    private fun onLoginFail(error: MegaException) {
        navigationManager().navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.BackError(
                    error.toStringValue()
                )
            )
        )
    }

    private fun onLoginSuccess() {
        navigationManager().navigate(
            LoginNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(
                    UnityActivityAction.OnLoginSuccessAction
                )
            )
        )
    }

    /**
     * This is the entry point for the screen; it launches a coroutine because emit suspends, so
     * the caller returns at once.
     */
    internal fun submitAction(action: LoginMegaAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
