package com.pribenia.sdk.presentation.login.guest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GuestLoginUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.presentation.unity.LandingAction
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.presentation.util.result.ViewResult

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for managing the business logic of the guest fragment.
 *
 * Handles guest login with input token, navigating to the Unity result on success.
 *
 * @property navigationManager Manages navigation between login screens.
 */
internal class GuestViewModel(
    private val navigationManager: LoginNavigationManager = LoginNavigationManager
) : ViewModel(), LoginViewModelUtils {

    // Observes actions from the view layer (User Interactions).
    private val _intents = MutableSharedFlow<GuestAction>()

    // Use case for handling guest login.
    private val guestLoginUseCase: GuestLoginUseCase by lazy { GuestLoginUseCase() }

    init {
        // The collector is started here so that it is already subscribed before the view can call
        // submitAction.
        processIntents()
    }

    /**
     * Observes and processes user input actions.
     */
    private fun processIntents() {
        viewModelScope.launch {
            // This collect never completes on its own. It handles actions one at a time, in the
            // order emitted, until viewModelScope is cancelled.
            _intents.collect { action ->
                handleAction(action)
            }
        }
    }

    /**
     * Submits login or navigation action from the view layer.
     */
    internal fun submitAction(action: GuestAction) {
        // The shared flow has no replay, so an action emitted while nothing collects is lost. emit
        // suspends until the collector takes the value, so it runs in its own coroutine and the
        // caller never waits.
        viewModelScope.launch { _intents.emit(action) }
    }

    /**
     * Processes various user interactions in the login workflow.
     */
    private fun handleAction(action: GuestAction) {
        when (action) {
            GuestAction.BackAction -> back()
            // A host failure is accepted but deliberately changes no state.
            GuestAction.CloudFlareHostFail -> {
                // Nothing to do for a host failure.
            }
            is GuestAction.GuestLogin -> {
                performGuestLogin(action.tokenType, action.token)
            }
        }
    }

    /**
     * Runs the guest login process asynchronously.
     *
     * @param tokenType The type of token to use for guest login.
     * @param token The token to log in with.
     */
    private fun performGuestLogin(
        tokenType: TokenType,
        token: String
    ) {
        // Login runs in a separate coroutine so a slow login does not hold up the collector
        // processing later actions.
        viewModelScope.launch {
            val login = guestLoginUseCase.execute(tokenType, token)

            login.collect { result ->
                when (result) {
                    Result.Loading -> showLoading()
                    is Result.Error -> {
                        // Loading is hidden before navigating on both failure and success, so no
                        // loading state outlives the result.
                        hideLoading()
                        handleGuestLoginFailure(result.exception)
                    }
                    is Result.Success -> {
                        hideLoading()
                        handleGuestLoginSuccess()
                    }
                }
            }
        }
    }

    private fun showLoading() {
        loading()
    }

    /**
     * Navigates on guest login failure with error message.
     */
    private fun handleGuestLoginFailure(error: MegaException) {
        navigationManager.navigate(
            LoginNavigationDirections.Result.loginResult(
                ViewResult.Login.Error(error.toStringValue())
            )
        )
    }

    /**
     * Navigates to the Unity result on successful login.
     */
    private fun handleGuestLoginSuccess() {
        navigationManager.navigate(
            LoginNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(
                    UnityActivityAction.OnLandingLoginResultAction(LandingAction.Guest)
                )
            )
        )
    }
}
