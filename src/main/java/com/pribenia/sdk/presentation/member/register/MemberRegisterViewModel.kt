/*
 * Drives the member register screen, and when the member is already logged in it binds the entered
 * account instead of registering. initState must run first to load memberStatus; until it does, or
 * if it fails, the status stays Guest and performRegister takes the base registration path. The
 * bind path collects a flow from BindAccountUseCase, showing and hiding loading as results arrive.
 * It then navigates to the member result screen with BindingSuccess or BindingFail.
 */
package com.pribenia.sdk.presentation.member.register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.member.BindAccountUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.presentation.util.register.BaseRegisterViewModel
import com.pribenia.sdk.presentation.util.result.ViewResult
import kotlinx.coroutines.launch

class MemberRegisterViewModel :
    BaseRegisterViewModel(),
    MemberViewModelUtils {
    /**
     * Both supertypes provide loading and hideLoading, so Kotlin needs an explicit override; these
     * pick the MemberViewModelUtils versions.
     */
    override fun loading() = super<MemberViewModelUtils>.loading()
    override fun hideLoading() = super<MemberViewModelUtils>.hideLoading()


    /**
     * Lazy, so the use case is first built when initState calls it.
     */
    private val getMemberStatusUseCase by lazy {
        GetMemberStatusUseCase()
    }

    /**
     * Compose state that decides the path in performRegister; it starts as Guest and only
     * initState changes it.
     */
    private var memberStatus: MemberStatus by mutableStateOf(MemberStatus.Guest)

    private val bindAccountUseCase by lazy {
        BindAccountUseCase()
    }

    override fun onBack() {
        navigationManager().navigate(MemberNavigationDirections.back)
    }

    /**
     * The failure text comes from a string resource formatted with the MEGA OAuth type name.
     */
    override fun onRegisterError(exception: MegaException) {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.BindingFail(
                    StringValue.StringResource(
                        R.string.binding_fail_text,
                        OAuthType.MEGA.name
                    )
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
        // Only a LoggedIn status binds the account; Guest and every other status fall through to
        // the base registration with the token.
        when (memberStatus) {
            is MemberStatus.LoggedIn -> {
                // Binding uses just account and password; token and tokenType are not passed on.
                bindAccount(account, password)
            }

            else -> {
                super.performRegister(account, password, token, tokenType)
            }
        }
    }

    private fun bindAccount(account: String, password: String) {
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            bindAccountUseCase
                .execute(
                    account,
                    password,
                    OAuthType.MEGA
                )
                .collect { result ->
                    when (result) {
                        is Result.Error -> {
                            // Loading is hidden before navigating away, so the indicator does not
                            // stay up on either outcome.
                            hideLoading()
                            onRegisterError(result.exception)
                        }
                        Result.Loading -> {
                            loading()
                        }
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
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.BindingSuccess(
                    StringValue.StringResource(R.string.binding_success_text)
                )
            )
        )
    }

    /**
     * If the use case throws MegaException, memberStatus keeps its previous value and the base
     * exit-error handling runs instead.
     */
    fun initState(isTakeOver: Boolean) {
        try {
            memberStatus = getMemberStatusUseCase.execute(isTakeOver)
        } catch (e: MegaException) {
            performExitError(e)
        }
    }
}
