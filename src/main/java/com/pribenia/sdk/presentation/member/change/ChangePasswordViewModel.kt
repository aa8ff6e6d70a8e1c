/*
 * Runs the change-password flow: submitted ChangePasswordAction values pass through a shared flow
 * to a single collector that routes them to the reset, send-code or back operations. After
 * resetPasswordSuccess the token is refreshed, and navigation then shows either a change-success
 * result or a relogin exit error. State holds only the email read in initState.
 */
package com.pribenia.sdk.presentation.member.change

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.until.RefreshTokenUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.password.ResetPasswordViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ChangePasswordViewModel :
    ResetPasswordViewModel(), MemberViewModelUtils {
    /**
     * Both use cases are built lazily, on first use in initState or after a successful reset.
     */
    private val getLoginResultUseCase: GetLoginResultUseCase by lazy {
        GetLoginResultUseCase()
    }

    private val refreshTokenUseCase: RefreshTokenUseCase by lazy {
        RefreshTokenUseCase()
    }

    /**
     * Compose-observable; only this class assigns it, and initState replaces it whole.
     */
    var state by mutableStateOf(ChangePasswordViewState())
        private set

    /**
     * There is no replay or buffer: emit suspends until the collector started in init takes the
     * action, and an action emitted with no subscriber is dropped.
     */
    private val _actions = MutableSharedFlow<ChangePasswordAction>()

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action -> handleAction(action) }
        }
    }

    /**
     * The three branches cover every ChangePasswordAction subtype; OnBackAction is a data object,
     * so equality matches it.
     */
    private fun handleAction(action: ChangePasswordAction) {
        if (action is ChangePasswordAction.OnConfirmAction) {
            performResetPassword(action.password, action.verifyCode, action.tokenType, action.token)
        } else if (action is ChangePasswordAction.OnSendVerifyCodeAction) {
            performSendVerifyCode(action.email, action.tokenType, action.token)
        } else if (action == ChangePasswordAction.OnBackAction) {
            back()
        }
    }

    // After the password change the token is refreshed; if that fails the user has to log in again.
    private fun changePasswordSuccess() {
        viewModelScope.launch {
            refreshTokenUseCase.execute()
                .collect { result ->
                    if (result is Result.Error) {
                        hideLoading()
                        pleaseReLogin()
                    } else if (result == Result.Loading) {
                        loading()
                    } else if (result is Result.Success) {
                        hideLoading()
                        refreshTokenSuccess()
                    }
                }
        }
    }

    /**
     * Routes to the member result screen as an exit error carrying the relogin message and
     * ERROR_TRY_RELOGIN.
     */
    private fun pleaseReLogin() {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.ExitError(
                    StringValue.StringResource(R.string.error_try_relogin_1019),
                    MegaException(MegaException.ERROR_TRY_RELOGIN)
                )
            )
        )
    }

    private fun refreshTokenSuccess() {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.ChangeSuccess(
                    StringValue.StringResource(R.string.change_password_success_text)
                )
            )
        )
    }

    internal fun submitAction(action: ChangePasswordAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    /**
     * If the login result is null, state keeps its previous value, which by default is an empty
     * email.
     */
    fun initState() {
        getLoginResultUseCase.execute()?.let {
            state = ChangePasswordViewState(
                email = it.email
            )
        }
    }

    /**
     * These overrides connect inherited hooks to this screen: loading and errors use the member
     * helpers, and a successful reset starts the token refresh.
     */
    override fun dismissLoading() {
        hideLoading()
    }

    override fun showLoading() {
        loading()
    }

    override fun onError(exception: MegaException) {
        performBackError(exception, HeaderType.MemberHeaderType.Change(false))
    }

    override fun resetPasswordSuccess() {
        changePasswordSuccess()
    }
}
