/*
 * Drives a screen that asks the user to confirm binding their account to a sign-in provider, then
 * runs that sign-in and reports the outcome through abstract hooks that a subclass supplies.
 * Callers run initState to store the member status and the chosen OAuth type, and setup to store
 * the activity, application and credential manager and to register the Facebook callback. Both
 * must run before any action is handled, because binding reads those fields. UI events go in
 * through submitAction, travel through a shared flow collected since construction, and reach
 * handleAction. A Facebook or Google token then goes to the bind-or-login use case, whose results
 * drive the loading and result hooks.
 */
package com.pribenia.sdk.presentation.util.binding

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.credentials.CredentialManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.OAuthLoginAndBindAccountUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginFacebookUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginGoogleUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

abstract class BindingAccountConfirmViewModel  : ViewModel() {
    private var isGuest = true
    /**
     * Use cases are built lazily on first use, so constructing the view model creates none of
     * them.
     */
    private val getMemberStatusUseCase by lazy { GetMemberStatusUseCase() }
    private val loginWithFacebookUseCase by lazy { LoginFacebookUseCase() }
    private val googleLoginUseCase by lazy { LoginGoogleUseCase() }
    private val getLoginResultUseCase by lazy { GetLoginResultUseCase() }
    private val oAuthLoginAndBindAccountUseCase by lazy { OAuthLoginAndBindAccountUseCase() }

    /**
     * Compose-observable state: only this class replaces it, always with a copy, so readers
     * recompose on each change.
     */
    var state by mutableStateOf(BindingAccountConfirmViewState())
        private set


    /**
     * No replay and no buffer, so emit suspends until the collector started in init has taken the
     * action.
     */
    private val _actions = MutableSharedFlow<BindingAccountConfirmViewAction>()

    /**
     * Set only by setup; if an action reaches loginFB or loginGoogle before setup, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var application: Application
    private lateinit var credentialManager: CredentialManager

    /**
     * Collection starts at construction, so a subscriber exists before any submitAction call.
     */
    init {
        collectActions()
    }



    /**
     * If the status lookup throws MegaException, state keeps its previous values and onExitError
     * is called; other exception types propagate.
     */
    fun initState(oAuthType : OAuthType, isTakeOver: Boolean) {
        try {
            val status = getMemberStatusUseCase.execute(isTakeOver)
            state = state.copy(
                memberStatus = status, bindingOAuth = oAuthType
            )
        } catch (e: MegaException) {
            onExitError(e)
        }
    }


    fun setup(
        activity: Activity, application: Application, callbackManager: CallbackManager
    ) {
        this.activity = activity
        this.application = application
        this.credentialManager = CredentialManager.create(application)
        val loginResult = getLoginResultUseCase.execute()
        // A missing login result counts as a guest.
        isGuest = loginResult?.isGuestUser() ?: true
        // Registers on the shared Facebook LoginManager; the callbacks fire only once the host
        // passes activity results to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, object :
            FacebookCallback<com.facebook.login.LoginResult> {

            override fun onCancel() {
                Logger.e("onCancel: User cancelled the login process.")
                // Cancellation goes through onFail like an error, with a fixed code argument in
                // place of an exception message.
                onFail(MegaException(MegaException.ERROR_OAUTH_LOGIN_FB, StringValue.StringResource(R.string.error_login_third_code, "-8")))
            }

            override fun onError(exception: FacebookException) {
                Logger.e("onError: $exception")
                onFail(MegaException(MegaException.ERROR_OAUTH_LOGIN_FB, StringValue.StringResource(R.string.error_login_third_code, "${exception.message}")))
            }

            override fun onSuccess(result: com.facebook.login.LoginResult) {
                Logger.e("onSuccess: $result")
                Logger.d("onSuccess: access token received")
                Logger.d("onSuccess result.accessToken.userId : ${result.accessToken.userId}")
                // The bind request uses whichever member status initState last stored.
                performOAuthBindAccountOrLogin(result.accessToken.token, OAuthType.FACEBOOK)
            }
        })
    }


    /**
     * Each emission drives the hooks. For example, Loading then Success gives showLoading,
     * dismissLoading, onBindingSuccess. Error also dismisses loading before onFail. Collection
     * stops when viewModelScope is cancelled.
     */
    private fun performOAuthBindAccountOrLogin(token: String, oAuthType: OAuthType) {
        viewModelScope.launch {
            oAuthLoginAndBindAccountUseCase.execute(
                state.memberStatus, token, oAuthType
            ).collect { response ->
                when (response) {
                    is Result.Error -> {
                        dismissLoading()
                        onFail(response.exception)
                    }

                    Result.Loading -> {
                        showLoading()
                    }

                    is Result.Success -> {
                        dismissLoading()
                        performBindSuccess()
                    }
                }
            }
        }
    }

    internal fun performBindSuccess() {
        onBindingSuccess()
    }


    internal fun handleAction(action: BindingAccountConfirmViewAction) {
        when (action) {
            BindingAccountConfirmViewAction.OnYesClick -> {
                performBinding()
            }
            BindingAccountConfirmViewAction.OnNoClick -> {
                onBack()
            }
        }
    }

    private fun performBinding() {
        when (state.bindingOAuth) {
            OAuthType.MEGA -> {
                onBindingMegaAccount()
            }
            OAuthType.GUEST -> TODO()
            OAuthType.FACEBOOK -> {
                loginFB()
            }
            OAuthType.GOOGLE -> {
                loginGoogle()
            }
            OAuthType.TAKEOVER -> TODO()
        }
    }


    private fun loginFB() {
        // This only starts the Facebook flow; the token arrives later in the callback registered
        // in setup.
        loginWithFacebookUseCase.execute(activity)
    }

    private fun loginGoogle() {
        viewModelScope.launch {
            // last() suspends until the flow completes and takes its final value. Error goes to
            // onFail, and any other value is cast to Success so its data can be used as the token.
            val result = googleLoginUseCase.execute(credentialManager, activity).last()
            if (result is Result.Error) {
                onFail(result.exception)
                return@launch
            }

            val loginToken = (result as Result.Success<String>).data

            // This launches a separate coroutine for the bind request, so this one ends right
            // after.
            performOAuthBindAccountOrLogin(loginToken, OAuthType.GOOGLE)
        }
    }


    /**
     * The emit is wrapped in a coroutine because it suspends. The action is handled later on the
     * collector's coroutine, not inside this call.
     */
    internal fun submitAction(action: BindingAccountConfirmViewAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }


    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action ->
                handleAction(action)
            }
        }
    }

    /**
     * Subclasses decide what each outcome does on screen; these hooks are called from coroutines
     * in viewModelScope and from the Facebook callbacks.
     */
    abstract  fun onExitError(exception: MegaException)

    abstract  fun onBindingSuccess()

    abstract  fun onBack()

    abstract  fun onBindingMegaAccount()

    abstract  fun showLoading()

    abstract  fun dismissLoading()

    abstract fun onFail(exception: MegaException)


}
