/*
 * Hosts the account-binding flow as one Compose screen. On creation it clears the shared loading
 * state, reads the take-over flag from the intent, hands the Facebook callback manager to the
 * confirm view model and draws a navigation host plus a StateView. Page changes come from
 * collecting BindingNavigationManager.direction, and the activity closes when rootViewModel emits
 * finishEvent. The view models are scoped to this activity, and each route screen receives the
 * activity so it can reach them.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.compose.runtime.collectAsState
import com.pribenia.sdk.ui.composeable.until.StateView
import com.pribenia.sdk.presentation.binding.BindingStateManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.facebook.CallbackManager
import com.pribenia.sdk.presentation.binding.binding.BindingBindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.binding.binding.BindingBindingAccountViewModel
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.binding.register.BindingRegisterViewModel
import com.pribenia.sdk.presentation.binding.result.BindingResultViewModel
import com.pribenia.sdk.presentation.binding.root.BindingRootViewModel
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityViewModel
import com.pribenia.sdk.ui.composeable.binding.root.BindingRootScreen
import com.pribenia.sdk.ui.composeable.until.TaskActivity
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import kotlinx.coroutines.launch

class BindingActivity : TaskActivity() {
    companion object {
        const val EXTRA_IS_TAKE_OVER = "isTakeOver"

        /**
         * Puts the take-over flag into the intent as a Boolean extra; when it is left out, false
         * is sent.
         */
        fun launchActivity(context: Context, isTakeOver: Boolean = false) {
            val intent = Intent(context, BindingActivity::class.java)
            intent.putExtra(EXTRA_IS_TAKE_OVER, isTakeOver)
            context.startActivity(intent)
        }
    }

    /**
     * Each view model is created lazily on first access and scoped to this activity, so the route
     * screens that receive the activity share the same instances.
     */
    internal val rootViewModel: BindingRootViewModel by viewModels()
    internal val resultViewModel: BindingResultViewModel by viewModels()
    internal val bindingViewModel: BindingBindingAccountViewModel by viewModels()
    internal val confirmViewModel: BindingBindingAccountConfirmViewModel by viewModels()
    internal val registerViewModel: BindingRegisterViewModel by viewModels()
    internal val unityViewModel: UnityViewModel by viewModels()

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands every activity result to the Facebook callback manager so its registered callbacks
        // can receive login results.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    private var callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Refers to a shared object, not a per-activity instance, so its direction flow is shared with
     * any other code using it.
     */
    internal val navigationManager = BindingNavigationManager

    // 接管 ( 換授 )
    internal var isTakeover = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setup()
        setContent {
            MegaSDKTheme {
                // The controller is kept across recompositions by remember, passed to IndexScreen
                // and also stored in navController.
                IndexScreen(rememberNavController().also { navController = it })
                // collectAsState makes StateView recompose with each new value of the shared
                // binding state.
                StateView(BindingStateManager.state.collectAsState().value)
            }
        }
    }

    private fun setup() {
        // The loading state is shared by every page of this kind; one closed during a call left it on.
        BindingStateManager.hideLoading()
        // The result stays canceled unless other code sets a different one before the activity
        // finishes.
        setResult(Activity.RESULT_CANCELED)
        // A missing extra reads as false, matching launchActivity's default.
        isTakeover = intent.getBooleanExtra(EXTRA_IS_TAKE_OVER, false)
        // Receives the same callbackManager that onActivityResult feeds.
        confirmViewModel.setup(this, application, callbackManager)
        // Back presses are consumed here
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
        // The two collectors run as separate child coroutines so one long-running collection does
        // not block the other; lifecycleScope cancels both when the activity is destroyed.
        lifecycleScope.launch {
            launch {
                observeNavigation(navigationManager.direction, unityViewModel, isTakeover, SingleTopNavOptions)
            }
            launch {
                rootViewModel.finishEvent.collect {
                    finish()
                }
            }
        }
        // Called last, after isTakeover has been read from the intent and both collectors have
        // been launched.
        rootViewModel.setupTakeOver(isTakeover)
    }

    @Composable
    internal fun IndexScreen(controller: NavHostController) {
        // Forward navigation slides pages to the left and popping slides them to the right, each
        // transition taking 700 ms.
        NavHost(navController = controller,
            startDestination = BindingNavigationDirections.root.destination,
            modifier = Modifier.fillMaxSize(),
            enterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(700)
                )
            },
            exitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Left, animationSpec = tween(700)
                )
            },
            popEnterTransition = {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(700)
                )
            },
            popExitTransition = {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Right, animationSpec = tween(700)
                )
            },
            builder = {
                composable(BindingNavigationDirections.root.destination) {
                    BindingRootScreen(viewModel = rootViewModel)
                }
                composable(BindingNavigationDirections.binding.destination) {
                    // Each remaining route gets its back stack entry, which carries any path
                    // argument, together with this activity.
                    BindingAccountContent(it, this@BindingActivity)
                }
                composable(BindingNavigationDirections.register.destination) {
                    RegisterContent(it, this@BindingActivity)
                }

                composable("binding/binding/confirm{BindingConfirm}") {
                    MemberBindingConfirmContent(it, this@BindingActivity)
                }
                composable("binding/result/{MemberResult}") {
                    ResultContent(it, this@BindingActivity)
                }
                composable("member/unity/{UnityResult}") {
                    UnityContent(it, this@BindingActivity)
                }
            })
    }
}
