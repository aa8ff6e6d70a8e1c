/*
 * Drives a register screen. submitAction posts UI actions through a shared flow to a collector
 * started in init, which turns a confirm into performRegister and a back press into onBack.
 * performRegister runs the register-and-bind use case for OAuthType.MEGA and maps each emitted
 * Result to the abstract loading, hideLoading and outcome callbacks, so subclasses handle every UI
 * effect.
 */
package com.pribenia.sdk.presentation.util.register

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.RegisterAndBindGameIdUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Base ViewModel for register flow that handles:
 * - Register MEGA user
 * - Bind GameID to MEGA user
 *
 * Subclasses implement the abstract callbacks.
 */
abstract class BaseRegisterViewModel : ViewModel() {
    /**
     * Built on first use, so a screen that only goes back never creates the use case.
     */
    private val registerAndBindUseCase: RegisterAndBindGameIdUseCase by lazy { RegisterAndBindGameIdUseCase() }

    private val stateHolder = mutableStateOf(value = RegisterViewState())
    /**
     * With default settings the flow keeps no replay, so only a collector that is already
     * subscribed receives an action.
     */
    private val _actions = MutableSharedFlow<RegisterAction>()

    var state: RegisterViewState
        get() = stateHolder.value
        private set(value) {
            stateHolder.value = value
        }

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action -> handleAction(action) }
        }
    }

    private fun handleAction(action: RegisterAction) {
        when (action) {
            is RegisterAction.OnConfirmAction -> {
                performRegister(
                    account = action.account,
                    password = action.password,
                    token = action.token,
                    tokenType = action.tokenType
                )
            }
            RegisterAction.OnBackAction -> {
                onBack()
            }
        }
    }

    /**
     * Register to MEGA + bind GameID flow
     * - Shows loading while the request is running
     * - On success, hides loading and calls onRegisterSuccess
     * - On error, hides loading and passes the exception to onRegisterError
     */
    open fun performRegister(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType
    ) {
        // Runs in its own coroutine, so the action collector returns at once, and a second confirm
        // starts a second request alongside the first.
        viewModelScope.launch {
            registerAndBindUseCase.execute(
                account,
                password,
                token,
                tokenType,
                OAuthType.MEGA
            ).collect { result ->
                when (result) {
                    is Result.Error -> {
                        // hideLoading runs before the outcome callback in both branches, so a
                        // subclass reacting to the result sees loading already ended.
                        hideLoading()
                        onRegisterError(result.exception)
                    }
                    Result.Loading -> { loading() }
                    is Result.Success -> {
                        hideLoading()
                        onRegisterSuccess()
                    }
                }
            }
        }
    }

    /**
     * Launching here lets UI callers post without suspending; emit itself waits until the
     * collector takes the action.
     */
    internal fun submitAction(action: RegisterAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    abstract fun loading()
    abstract fun hideLoading()
    abstract fun onRegisterSuccess()
    abstract fun onRegisterError(exception: MegaException)
    abstract fun onBack()

}
