/*
 * Hosts the member account flows (root, binding, confirm, delete, password change, register,
 * privacy, policies, web, result and unity) as destinations of one Compose NavHost inside a single
 * activity. The caller's takeover flag travels in an intent extra and is read during onCreate,
 * before any content is composed. All view models are activity-scoped and reach the destinations
 * because each route function receives this activity. Navigation is driven by collecting
 * MemberNavigationManager.direction in lifecycleScope. The shared MemberStateManager state is
 * drawn with StateView beside the navigation content, and deprecated activity results are
 * forwarded to a Facebook CallbackManager.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.compose.runtime.collectAsState
import com.pribenia.sdk.ui.composeable.until.StateView
import com.pribenia.sdk.presentation.member.MemberStateManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.compose.composable
import com.facebook.CallbackManager
import com.pribenia.sdk.presentation.member.binding.MemberBindingAccountConfirmViewModel
import com.pribenia.sdk.presentation.member.binding.MemberBindingAccountViewModel
import com.pribenia.sdk.presentation.member.change.ChangePasswordViewModel
import com.pribenia.sdk.presentation.member.delete.MemberDeactivateViewModel
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager
import com.pribenia.sdk.presentation.member.polices.MemberPolicesHomeViewModel
import com.pribenia.sdk.presentation.member.polices.MemberPoliciesViewModel
import com.pribenia.sdk.presentation.member.register.MemberRegisterViewModel
import com.pribenia.sdk.presentation.member.result.MemberResultViewModel
import com.pribenia.sdk.presentation.member.root.MemberRootViewModel
import com.pribenia.sdk.presentation.unity.UnityViewModel
import com.pribenia.sdk.ui.composeable.member.root.MemberRootScreen
import com.pribenia.sdk.ui.composeable.until.TaskActivity
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import kotlinx.coroutines.launch

class MemberActivity : TaskActivity() {
    companion object {
        /**
         * The same key is written by launchActivity and read in setup, which falls back to false
         * when the extra is absent.
         */
        private const val EXTRA_IS_TAKE_OVER = "isTakeOver"

        fun launchActivity(context: Context, isTakeover: Boolean) {
            val intent = Intent(context, MemberActivity::class.java)
            intent.putExtra(EXTRA_IS_TAKE_OVER, isTakeover)
            context.startActivity(intent)
        }
    }

    /**
     * Stays false until setup copies the intent extra. The root destination's initState and
     * observeMemberSetup both read it afterwards.
     */
    internal var isTakeover: Boolean = false

    /**
     * Assigned in setup during onCreate, because registerForActivityResult must be called before
     * the activity is started. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var webViewResultLauncher: ActivityResultLauncher<Intent>

    /**
     * These are created lazily on first access, live as long as the activity's ViewModelStore, and
     * are internal so that route functions holding the activity can read them.
     */
    internal val rootViewModel: MemberRootViewModel by viewModels()

    internal val bindingViewModel: MemberBindingAccountViewModel by viewModels()

    internal val confirmViewModel: MemberBindingAccountConfirmViewModel by viewModels()

    internal val deleteViewModel: MemberDeactivateViewModel by viewModels()

    internal val changeViewModel: ChangePasswordViewModel by viewModels()

    internal val registerViewModel: MemberRegisterViewModel by viewModels()

    internal val resultViewModel: MemberResultViewModel by viewModels()

    internal val memberPrivacyHomeViewModel: MemberPolicesHomeViewModel by viewModels()

    internal val policesViewModel : MemberPoliciesViewModel by viewModels()

    internal val unityViewModel: UnityViewModel by viewModels()

    /**
     * One instance per activity object. confirmViewModel receives it in setup, and
     * onActivityResult feeds it, so both refer to the same manager.
     */
    private var callbackManager = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContent so isTakeover and the launcher are ready before the first
        // composition reads them.
        setup()

        setContent {
            MegaSDKTheme(false) {
                MemberActivityContent()
                // collectAsState recomposes StateView each time MemberStateManager.state emits,
                // independently of the current destination.
                StateView(MemberStateManager.state.collectAsState().value)
            }
        }
    }

    private fun setup() {
        isTakeover = intent.getBooleanExtra(EXTRA_IS_TAKE_OVER, false)
        // The loading state is shared by every page of this kind; one closed during a call left it on.
        MemberStateManager.hideLoading()

        confirmViewModel.setup(this, application, callbackManager)

        // The returned result is ignored. Any return from the launched activity only calls
        // setAllowStop(false).
        webViewResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { _ ->
            setAllowStop(false)
        }

        // The inner launch is a child of the outer coroutine, so both are cancelled with
        // lifecycleScope when the activity is destroyed.
        lifecycleScope.launch {
            launch {
                observeMemberSetup()
            }
        }
    }

    @Composable
    private fun MemberActivityContent() {
        // rememberNavController returns the same controller across recompositions, and also stores
        // it in navController on every composition.
        IndexScreen(rememberNavController().also { navController = it })
    }

    /**
     * Forwards the shared direction flow, this activity's unity view model, the takeover flag and
     * MemberNavOptions to observeNavigation.
     */
    private suspend fun observeMemberSetup() =
        observeNavigation(MemberNavigationManager.direction, unityViewModel, isTakeover, MemberNavOptions)

    @Composable
    internal fun IndexScreen(controller: NavHostController) {
        NavHost(
            navController = controller,
            startDestination = MemberNavigationDirections.root.destination,
            modifier = Modifier.fillMaxSize()
        ) {
            composable(MemberNavigationDirections.root.destination) {
                // The Unit key runs initState once each time the root entry enters composition. It
                // does not run again on recomposition.
                LaunchedEffect(key1 = Unit ) {
                    rootViewModel.initState(isTakeover)
                }
                MemberRootScreen(rootViewModel)
            }

            composable(MemberNavigationDirections.binding.destination) {
                // Each route factory is built with this activity and then invoked with the
                // composable's receiver scope and its back stack entry.
                BindingAccountRoute(this@MemberActivity)(this, it)
            }

            composable(MemberNavigationDirections.delete.destination) {
                MemberDeleteRoute(this@MemberActivity)(this, it)
            }

            composable(MemberNavigationDirections.change.destination) {
                ChangePasswordRoute(this@MemberActivity)(this, it)
            }

            composable(MemberNavigationDirections.register.destination) {
                RegisterRoute(this@MemberActivity)(this, it)
            }

            composable(MemberNavigationDirections.privacy.destination) {
                PrivacyHomeDestination(it, this@MemberActivity)
            }

            // These literal patterns name arguments in braces, which the destinations read from
            // the entry. In the confirm route the placeholder follows "confirm" with no slash.
            composable("member/binding/confirm{BindingConfirm}") {
                BindingConfirmDestination(it, this@MemberActivity)
            }

            composable("member/polices/{polices}") {
                PoliciesDestination(it, this@MemberActivity)
            }

            composable("member/web/{Web}") {
                WebDestination(it, this@MemberActivity)
            }

            composable("member/result/{MemberResult}") {
                ResultRoute(this@MemberActivity)(this, it)
            }

            composable("member/unity/{UnityResult}") {
                UnityRoute(this@MemberActivity)(this, it)
            }
        }
    }

    /**
     * Calls super first, then passes every result to callbackManager.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
