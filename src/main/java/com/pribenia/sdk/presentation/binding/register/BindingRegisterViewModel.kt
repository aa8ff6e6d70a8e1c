/*
 * Register view model for the binding flow. initState reads the member status, and performRegister
 * uses it to choose a path: a LoggedIn member has the entered account and password bound, and
 * anyone else goes through the base class's normal registration. If initState has not run or has
 * failed, the status stays Guest and the normal path is taken. The binding path ends on the
 * binding result screen, with the success text or a failure text that names the MEGA type.
 */
package com.pribenia.sdk.presentation.binding.register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.member.BindAccountUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.BindingViewModelUtils
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.presentation.util.register.BaseRegisterViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult
import kotlinx.coroutines.launch

class BindingRegisterViewModel :
    BaseRegisterViewModel(),
    BindingViewModelUtils {
    /**
     * Routes loading and hideLoading to the BindingViewModelUtils implementations, so the calls in
     * bindAccount below use those.
     */
    override fun loading() = super<BindingViewModelUtils>.loading()
    override fun hideLoading() = super<BindingViewModelUtils>.hideLoading()

    private val getMemberStatusUseCase: GetMemberStatusUseCase by lazy {
        GetMemberStatusUseCase()
    }
    /**
     * A Compose state value that starts as Guest until initState replaces it.
     */
    private var memberStatus: MemberStatus by mutableStateOf(MemberStatus.Guest)

    override fun onBack() {
        navigationManager().navigate(BindingNavigationDirections.back)
    }

    override fun onRegisterError(exception: MegaException) {
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                ViewResult.Binding.BindingFail(
                    StringValue.StringResource(R.string.binding_fail_text, OAuthType.MEGA.name)
                )
            )
        )
    }

    override fun performRegister(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType
    ) {
        // For example, a LoggedIn member who submits an account and password gets
        // bindAccount(account, password), and token and tokenType are not used.
        if (memberStatus is MemberStatus.LoggedIn) {
            bindAccount(
                account,
                password
            )
        } else {
            super.performRegister(account, password, token, tokenType)
        }
    }

    private val bindAccountUseCase: BindAccountUseCase by lazy { BindAccountUseCase() }

    private fun bindAccount(account: String, password: String) {
        // Launched in viewModelScope, so collection stops when the view model is cleared.
        viewModelScope.launch {
            bindAccountUseCase.execute(
                account,
                password,
                OAuthType.MEGA
            ).collect {
                when (it) {
                    is Result.Error -> {
                        // Loading is hidden before navigating, so the spinner from the Loading
                        // case is not left showing.
                        hideLoading()
                        // Reuses the register-error path, so a binding failure shows the same fail
                        // screen that names OAuthType.MEGA.
                        onRegisterError(it.exception)
                    }

                    Result.Loading -> loading()
                    is Result.Success -> {
                        hideLoading()
                        onRegisterSuccess()
                    }
                }
            }
        }
    }

    override fun onRegisterSuccess() {
        navigationManager().navigate(
            BindingNavigationDirections.BindingResult.bindingResult(
                ViewResult.Binding.BindingSuccess(
                    StringValue.StringResource(R.string.binding_success_text)
                )
            )
        )
    }

    /**
     * Must run before performRegister for the binding path to be possible. If the use case throws
     * MegaException, the flow exits through performExitError and memberStatus keeps its previous
     * value.
     */
    fun initState(isTakeOver: Boolean) {
        try {
            memberStatus = getMemberStatusUseCase.execute(isTakeOver)
        } catch (e: MegaException) {
            performExitError(e)
        }
    }
}
