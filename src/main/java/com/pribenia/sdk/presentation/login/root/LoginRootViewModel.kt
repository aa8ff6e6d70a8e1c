/*
 * The view model behind the login root screen turns UI actions into navigation and into Mega,
 * Facebook, Google or guest login. Actions from submitAction pass through a shared flow to
 * handleAction, which lets a login start only while the privacy and terms box is ticked in state.
 * setup must run before any Facebook or Google login, because it fills the lateinit activity and
 * credential manager and registers the Facebook callback. Facebook and Google tokens both end in
 * performOAuthLogin, which exchanges the token while showing loading, then navigates to a Unity
 * success result or to an error result screen.
 */
package com.pribenia.sdk.presentation.login.root

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.credentials.CredentialManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GuestLoginUseCase
import com.pribenia.sdk.domain.usecases.login.OAuthLoginAndBindGameIdUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginFacebookUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginGoogleUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.polices.PoliceType
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

/**
 * isTakeover only picks the starting status, which later sends Mega login to registration and is
 * passed to the token exchange.
 */
internal class LoginRootViewModel(
    isTakeover: Boolean = false
) : ViewModel(), LoginViewModelUtils {

    /**
     * Guards setup so the Facebook callback is registered once per activity. A recreated activity
     * (a rotation) sets up again, with its own callback manager.
     */
    private var isSetup = false

    /**
     * These lateinit fields are filled only by setup; a Facebook or Google login before setup
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity
    private lateinit var credentialManager: CredentialManager

    private lateinit var application: Application

    /**
     * Each use case is built on first use and then reused for the life of the view model.
     */
    private val loginWithFacebookUseCase by lazy { LoginFacebookUseCase() }
    private val googleLoginUseCase by lazy { LoginGoogleUseCase() }
    private val oAuthLoginAndBindGameIdUseCase by lazy { OAuthLoginAndBindGameIdUseCase() }
    private val guestLoginUseCase by lazy { GuestLoginUseCase() }

    /**
     * Compose state, so each reassignment recomposes readers; only this class can assign it.
     */
    var state by mutableStateOf(LoginRootViewState(
        status = if (isTakeover) LoginStatus.Takeover else LoginStatus.NotLoggedIn
    ))
        private set

    /**
     * Has no replay, so an action emitted while nothing collects would be lost; init starts the
     * only collector.
     */
    private val _actions = MutableSharedFlow<LoginRootViewAction>()

    init {
        collectActions()
    }

    fun setup(activity: Activity, application: Application, callbackManager: CallbackManager) {
        // isSetup is tested first so that the uninitialized activity is never read on the first
        // call; a different activity instance passes and registers again.
        if (isSetup && this.activity === activity) return

        this.activity = activity
        this.application = application

        // Built from the application context rather than the activity.
        this.credentialManager = CredentialManager.create(application)

        // The callback is registered on the shared LoginManager and is tied to the given callback
        // manager.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() {
                Logger.i("Facebook login cancel")
                // A cancel ends on the same error result screen as an error; only the code
                // argument differs.
                performFail(MegaException(
                    code = MegaException.ERROR_OAUTH_LOGIN_FB,
                    rawMessage = StringValue.StringResource(
                        R.string.error_login_third_code,
                        "-8"
                    )
                ))
            }

            override fun onError(exception: FacebookException) {
                Logger.e("Facebook login error " + exception.message)
                val isUnAuthorizeError = exception is FacebookAuthorizationException

                // On an authorization error with a cached access token, the Facebook session is
                // logged out before the failure is shown.
                if(isUnAuthorizeError && AccessToken.getCurrentAccessToken() != null){
                    LoginManager.getInstance().logOut()
                }

                performFail(MegaException(
                    code = MegaException.ERROR_OAUTH_LOGIN_FB,
                    rawMessage = StringValue.StringResource(
                        R.string.error_login_third_code,
                        "-2"
                    )
                ))
            }

            override fun onSuccess(result: LoginResult) {
                Logger.i("Facebook login success")
                // Only the token string is forwarded; the exchange then follows the same path as
                // Google.
                performOAuthLogin(result.accessToken.token, OAuthType.FACEBOOK)
            }
        })

        isSetup = true
    }

    fun login(method: OAuthType) {
        when (method) {
            OAuthType.MEGA -> gotoMegaLogin()
            OAuthType.FACEBOOK -> loginFB()
            OAuthType.GOOGLE -> loginGoogle()
            OAuthType.GUEST -> performGuestLogin()
            OAuthType.TAKEOVER -> TODO()
        }
    }

    private fun performGuestLogin() {
        navigationManager().navigate(LoginNavigationDirections.guest)
    }


    private fun performFail(exception: MegaException) {
        navigationManager().navigate(LoginNavigationDirections.Result.loginResult(
            ViewResult.Login.BackError(exception.toStringValue())
        ))
    }


    private fun loginGoogle() {
        viewModelScope.launch {
            // last waits for the flow to complete and keeps only its final value, throwing
            // NoSuchElementException if the flow emits nothing.
            val result = googleLoginUseCase.execute(credentialManager, activity).last()

            if (result is Result.Error) {
                performFail(result.exception)
                return@launch
            }

            result as Result.Success<String>

            performOAuthLogin(result.data, OAuthType.GOOGLE)
        }
    }

    private fun performOAuthLogin(token: String, oAuthType: OAuthType) {
        viewModelScope.launch {
            // The takeover flag is read from state when the exchange starts, not when the view
            // model was created.
            oAuthLoginAndBindGameIdUseCase.execute(
                accessTokenOrIdToken = token,
                oAuthType = oAuthType,
                isTakeover = state.status == LoginStatus.Takeover,
            ).collect {
                // Loading shows the spinner; error and success both hide it before navigating.
                when (it) {
                    is Result.Error -> {
                        hideLoading()
                        performFail(it.exception)
                    }

                    Result.Loading -> {
                        loading()
                    }

                    is Result.Success<*> -> {
                        hideLoading()
                        performLoginSuccess()
                    }
                }
            }
        }
    }

    private fun performLoginSuccess() {
        // Success is delivered as a Unity activity action result rather than a screen in this
        // flow.
        navigationManager().navigate(
            LoginNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(
                    UnityActivityAction.OnLoginSuccessAction
                )
            ))
    }

    private fun loginFB() {
        loginWithFacebookUseCase.execute(activity)
    }

    private fun gotoMegaLogin() {

        // In takeover mode the Mega button opens registration instead of the Mega login screen.
        if(state.status == LoginStatus.Takeover){
            navigationManager().navigate(LoginNavigationDirections.register)
            return
        }

        navigationManager().navigate(LoginNavigationDirections.mega)
    }

    /**
     * Only the status changes; the checkbox state and any Facebook session stay as they are.
     */
    fun logout() {
        state = state.copy(
            status = LoginStatus.NotLoggedIn
        )
    }

    private fun handleAction(action: LoginRootViewAction) {
        when (action) {
            is LoginRootViewAction.OnLoginClick -> {
                // Clicks are ignored silently until the privacy and terms box is ticked.
                if (!state.isCheckPPAndTos) return
                login(action.method)
            }
            LoginRootViewAction.TogglePPAndTosCheck -> {
                // Each toggle action flips the flag, so two taps return it to its previous value.
                state = state.copy(
                    isCheckPPAndTos = !state.isCheckPPAndTos
                )
            }
            LoginRootViewAction.OnPPClick -> {
                navigationManager().navigate(LoginNavigationDirections.Policies.polices(PoliceType.PrivacyPolicy))
            }
            LoginRootViewAction.OnTosClick -> {
                navigationManager().navigate(LoginNavigationDirections.Policies.polices(PoliceType.TermUser))
            }
        }
    }

    internal fun submitAction(action: LoginRootViewAction) {
        // Emitting inside a coroutine lets UI callers submit without suspending.
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect {
                handleAction(it)
            }
        }
    }
}
