/*
 * Hosts the SDK's login flow as a Compose navigation graph inside an activity. launchActivity
 * starts it with a take-over flag, which setup reads back before any UI is built. setup also
 * clears the shared loading state, swallows back presses and collects navigation directions while
 * the activity is started. IndexScreen picks the start route from the stored login result, builds
 * the root and login view models from a factory carrying the flag, and maps each route to a
 * composable given either the activity or a view model. The Facebook CallbackManager is handed to
 * the root view model and fed activity results.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.compose.runtime.collectAsState
import com.pribenia.sdk.ui.composeable.until.StateView
import com.pribenia.sdk.presentation.login.LoginStateManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.facebook.CallbackManager
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.presentation.login.LoginViewModelFactory
import com.pribenia.sdk.presentation.login.forget.ForgetPasswordViewModel
import com.pribenia.sdk.presentation.login.guest.GuestViewModel
import com.pribenia.sdk.presentation.login.mega.LoginMegaViewModel
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.presentation.login.policies.LoginPoliciesViewModel
import com.pribenia.sdk.presentation.login.register.LoginRegisterViewModel
import com.pribenia.sdk.presentation.login.result.LoginResultViewModel
import com.pribenia.sdk.presentation.login.root.LoginRootViewModel
import com.pribenia.sdk.presentation.unity.UnityViewModel
import com.pribenia.sdk.ui.composeable.until.TaskActivity
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import kotlinx.coroutines.launch

internal class LoginActivity : TaskActivity() {
    companion object {
        const val EXTRA_IS_TAKE_OVER = "isTakeOver"
        /**
         * Any context can start this; the flag travels as a boolean extra and defaults to false
         * when absent.
         */
        fun launchActivity(context: Context, isTakeOver: Boolean = false) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(EXTRA_IS_TAKE_OVER, isTakeOver)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in setup before setContent runs, so IndexScreen's factory and the navigation
     * observer both see the launched value.
     */
    internal var isTakeover = false
    internal val registerViewModel by viewModels<LoginRegisterViewModel>()
    internal val resetPasswordViewModel by viewModels<ForgetPasswordViewModel>()
    internal val resultViewModel by viewModels<LoginResultViewModel>()
    internal val policesViewModel by viewModels<LoginPoliciesViewModel>()
    internal val unityViewModel by viewModels<UnityViewModel>()

    /**
     * Created on the first call to alreadyLogin.
     */
    internal val getLoginResultUseCase by lazy { GetLoginResultUseCase() }
    internal val guestLoginViewModel by viewModels<GuestViewModel>()
    /**
     * The same instance is given to the root view model and fed in onActivityResult, so both sides
     * share registered callbacks.
     */
    private var callbackManager : CallbackManager = CallbackManager.Factory.create()
    /**
     * A null result gives false, because null == true is false; a guest or a complete account
     * counts as logged in.
     */
    private fun alreadyLogin(): Boolean {
        return  getLoginResultUseCase.execute().let {
            it?.isGuestLogin() == true ||  it?.isAccountComplete() == true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContent so isTakeover is set when IndexScreen first composes.
        setup()
        setContent {
            MegaSDKTheme {
                // The remembered controller survives recomposition and is also stored in
                // navController so code outside composition reaches the same one.
                IndexScreen(rememberNavController().also { navController = it })
                // Drawn after the NavHost inside the theme, so it layers over the pages;
                // collectAsState recomposes it on each state change.
                StateView(LoginStateManager.state.collectAsState().value)
            }
        }
    }

    private fun setup() {
        isTakeover = intent.getBooleanExtra(EXTRA_IS_TAKE_OVER, false)
        // The loading state is shared by every page of this kind; one closed during a call left it on.
        LoginStateManager.hideLoading()
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Back presses are consumed while the login flow is shown
            override fun handleOnBackPressed() {
            }
        })
        lifecycleScope.launch {
            launch {
                // Collection stops when the activity leaves STARTED and restarts on return, so
                // directions are only acted on while visible.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    observeNavigation(LoginNavigationManager.direction, unityViewModel, isTakeover, SingleTopRestoreNavOptions)
                }
            }
        }
    }

    @Composable
    internal fun IndexScreen(navController: NavHostController) {
        // A user already logged in starts on the forbidden route, which shows the result
        // composable instead of the root page.
        val entry = if (alreadyLogin()) {
            LoginNavigationDirections.forbidden.destination
        } else {
            LoginNavigationDirections.root.destination
        }
        // The factory is used only when a view model is first created; later lookups return the
        // instance already held by the activity.
        val factory = LoginViewModelFactory(isTakeover)
        val rootViewModel: LoginRootViewModel by viewModels { factory }
        val loginViewModel: LoginMegaViewModel by viewModels { factory }
        // Runs on each composition of IndexScreen, not once per activity.
        rootViewModel.setup(this , application, callbackManager)
        NavHost(
            navController = navController,
            startDestination = entry,
            modifier = Modifier.fillMaxSize(),
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None }
        ) {
            composable(route = LoginNavigationDirections.forbidden.destination){
                LoginResultComposable(this@LoginActivity)(this, it)
            }
            composable(route = LoginNavigationDirections.root.destination) {
                // lazyOf reads the delegate here, so the root view model exists before the route
                // is shown.
                RootScreenComposable(lazyOf(rootViewModel))(this, it)
            }
            composable(route = LoginNavigationDirections.mega.destination) {
                MegaScreenComposable(lazyOf(loginViewModel))(this, it)
            }
            composable(route = LoginNavigationDirections.register.destination) {
               RegisterComposable(this@LoginActivity)(this, it)
            }
            composable(route = LoginNavigationDirections.guest.destination) {
                GuestComposable(this@LoginActivity)(this, it)
            }
            composable(route = LoginNavigationDirections.reset.destination) {
                ForgetPasswordComposable(this@LoginActivity)(this, it)
            }
            // These three routes are literal strings whose braced segment is a navigation argument
            // read by the route content.
            composable(route = "login/unity/{UnityResult}") {
                LoginRouteContent(this@LoginActivity)(this, it)
            }
            composable("login/result/{loginResult}") {
               ResultRouteContent(this@LoginActivity)(this, it)
            }
            composable("polices/{polices}") {
               PoliciesRouteContent(this@LoginActivity)(this, it)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on so Facebook login callbacks registered on this manager receive them.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }


}
