/*
 * Runs a screen that asks the member to confirm linking their account to an OAuth provider, then
 * performs that provider's login and binds or logs in with the token it returns. Taps arrive
 * through submitAction, pass through a shared flow and are handled one at a time by the collector
 * started in init. setup must run before a Yes tap, because it stores the activity and credential
 * manager and registers the Facebook callback. initState fills the state that performBinding and
 * the bind step read. Every outcome ends by navigating to a member result screen showing an error
 * or a success message.
 */
package com.pribenia.sdk.presentation.member.binding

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
import com.facebook.login.LoginResult
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.OAuthLoginAndBindAccountUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginFacebookUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginGoogleUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.launch

internal class MemberBindingConfirmViewModel : ViewModel(), MemberViewModelUtils {
    // android
    private lateinit var activity: Activity

    private lateinit var application: Application

    private lateinit var credentialManager: CredentialManager

    // useCases
    private val getMemberStatusUseCase by lazy { GetMemberStatusUseCase() }

    /**
     * Lazy, so each use case is created only when first used.
     */
    private val loginWithFacebookUseCase by lazy { LoginFacebookUseCase() }

    private val googleLoginUseCase by lazy { LoginGoogleUseCase() }

    private val getLoginResultUseCase by lazy { GetLoginResultUseCase() }

    private val oAuthLoginAndBindAccountUseCase by lazy { OAuthLoginAndBindAccountUseCase() }

    // properties
    private var isGuest: Boolean = true

    // state
    var state by mutableStateOf(MemberBindingConfirmViewState())
        private set

    /**
     * This flow has no replay and no buffer, so emit suspends until the collector takes the
     * action. An action emitted before collection starts would be dropped.
     */
    private val _actions = MutableSharedFlow<MemberBindingConfirmViewAction>()

    init {
        // Starts collecting in init, so the collector exists before the UI can call submitAction.
        collectActions()
    }

    /**
     * Initialize OAuth Type and member status
     */
    fun initState(oAuthType: OAuthType, isTakeOver: Boolean) {
        try {
            // execute can throw MegaException, which the catch below handles.
            val status = getMemberStatusUseCase.execute(isTakeOver)
            // Positional arguments: status and oAuthType fill the state's first two copy
            // parameters in declaration order.
            state = state.copy(status, oAuthType)
        } catch (megaException: MegaException) {
            // On failure the state is not updated, and the error goes to performExitError.
            performExitError(megaException)
        }
    }

    private fun collectActions() {
        // Each action is handled to completion inside this one collector, so actions run in the
        // order they were submitted.
        viewModelScope.launch { _actions.collect { handleAction(it) } }
    }

    /**
     * Keeps the Android dependencies and registers the Facebook login callback.
     */
    fun setup(
        activity: Activity,
        application: Application,
        callbackManager: CallbackManager,
    ) {
        this.activity = activity
        this.application = application
        // Builds the credential manager from the application context. The Google login later uses
        // it together with the stored activity.
        this.credentialManager = CredentialManager.create(application)

        // If there is no stored login result, the member is treated as a guest.
        isGuest = getLoginResultUseCase.execute()?.isGuestUser() ?: true

        // Facebook reports login results through this callback, not through loginFB. The callback
        // hands the token on to the same bind step that the Google login uses.
        LoginManager.getInstance()
            .registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onCancel() {
                        Logger.e("onCancel: User cancelled the login process.")
                        // A cancelled login is reported as a failure with a fixed code argument,
                        // so the user lands on the error result screen.
                        performFail(
                            MegaException(
                                MegaException.ERROR_OAUTH_LOGIN_FB,
                                StringValue.StringResource(R.string.error_login_third_code, "-8"),
                            ),
                        )
                    }

                    override fun onError(exception: FacebookException) {
                        Logger.e("onError: $exception")
                        // If the exception has no message, toString on the null value yields the
                        // text "null", and that text is shown as the code.
                        performFail(
                            MegaException(
                                MegaException.ERROR_OAUTH_LOGIN_FB,
                                StringValue.StringResource(
                                    R.string.error_login_third_code,
                                    exception.message.toString(),
                                ),
                            ),
                        )
                    }

                    override fun onSuccess(result: LoginResult) {
                        Logger.e("onSuccess: $result")
                        Logger.d("onSuccess result.accessToken.userId : ${result.accessToken.userId}")

                        performOAuthBindAccountOrLogin(
                            token = result.accessToken.token,
                            oAuthType = OAuthType.FACEBOOK,
                        )
                    }
                },
            )
    }

    /**
     * Binds the account or logs in with the given OAuth token, depending on the current member status.
     */
    private fun performOAuthBindAccountOrLogin(token: String, oAuthType: OAuthType) {
        viewModelScope.launch {
            // This reads the status stored by initState. Without that call, the bind uses the
            // default state.
            val memberStatus = state.memberStatus
            oAuthLoginAndBindAccountUseCase.execute(memberStatus, token, oAuthType).collect {
                when (it) {
                    is Result.Error -> {
                        // The loading indicator is hidden before navigating, on both the error
                        // path and the success path.
                        hideLoading()
                        performFail(it.exception)
                    }

                    Result.Loading -> loading()
                    is Result.Success -> {
                        hideLoading()
                        performBindSuccess()
                    }
                }
            }
        }
    }

    /**
     * Converts the exception into displayable text and opens the result screen as a BackError.
     */
    private fun performFail(megaException: MegaException) {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.BackError(megaException.toStringValue()),
            ),
        )
    }

    private fun performBindSuccess() {
        navigationManager().navigate(
            MemberNavigationDirections.MemberResult.memberResult(
                ViewResult.Member.BindingSuccess(
                    StringValue.StringResource(R.string.binding_success_text),
                ),
            ),
        )
    }

    private fun handleAction(action: MemberBindingConfirmViewAction) {
        when (action) {
            MemberBindingConfirmViewAction.OnYesClick -> performBinding()
            MemberBindingConfirmViewAction.OnNoClick -> back()
        }
    }

    /**
     * Perform binding process depending on which type of OAuth that user chose
     */
    private fun performBinding() {
        // Chooses the login flow from the OAuth type stored by initState. Any type not listed here
        // does nothing.
        when (state.bindingOAuth) {
            OAuthType.GOOGLE -> loginGoogle()
            OAuthType.FACEBOOK -> loginFB()
            OAuthType.MEGA -> performBindingMegaAccount()
            OAuthType.GUEST -> TODO()
            OAuthType.TAKEOVER -> TODO()
            else -> Unit
        }
    }

    /**
     * Navigate to Facebook login process.
     */
    private fun loginFB() {
        // Only starts the Facebook login. The outcome arrives later in the callback registered in
        // setup.
        loginWithFacebookUseCase.execute(activity)
    }

    /**
     * Navigate to Google login process.
     */
    private fun loginGoogle() {
        viewModelScope.launch {
            // last waits for the Google login flow to finish and keeps only its final value. That
            // value is expected to be either an Error or a Success carrying the token.
            val result = googleLoginUseCase.execute(credentialManager, activity).last()

            when (result) {
                is Result.Error -> performFail(result.exception)
                else -> performOAuthBindAccountOrLogin(
                    (result as Result.Success<String>).data,
                    OAuthType.GOOGLE,
                )
            }
        }
    }

    /**
     * Navigate to the Mega register page.
     */
    private fun performBindingMegaAccount() {
        // Binding to a Mega account needs no token and simply opens the register page.
        navigationManager().navigate(MemberNavigationDirections.register)
    }

    internal fun submitAction(action: MemberBindingConfirmViewAction) {
        // This is launched in its own coroutine, so the caller never waits while the emit is
        // suspended.
        viewModelScope.launch { _actions.emit(action) }
    }
}
