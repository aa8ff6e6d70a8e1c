/*
 * Base activity for SDK screens that report a login outcome back through UnityCallbackManager.
 * onCreate records its start time, hides the system bars and adds a version watermark.
 * observeNavigation drives navController from a shared command flow and forwards UnityViewModel
 * actions to handleUnityActivityAction. That method either sends the cached login result as JSON
 * or sends an error, and then finishes the activity. When the activity is destroyed outside a
 * configuration change, any task still pending with UnityCallbackManager is settled the same way.
 * No callback is sent when the intent's needCallback extra is false.
 */
package com.pribenia.sdk.ui.composeable.until

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.NavigationCommand
import com.pribenia.sdk.presentation.navigationCommand
import com.pribenia.sdk.presentation.unity.UnityViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.pribenia.sdk.UnityCallbackManager
import com.pribenia.sdk.data.model.unity.LandingLoginResult
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.unity.LandingAction
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

abstract class TaskActivity : ComponentActivity() {

    /**
     * While false, an onStop within 1500 ms of onCreate finishes the activity. Subclasses read it
     * through getAllowStop, and callers change it with setAllowStop.
     */
    private var allowStop = false

    // The NavHost's controller, set by the activity's content when it composes.
    internal var navController: NavHostController? = null

    /**
     * Carries out a page's navigation commands on navController and hands UnityViewModel's actions
     * to handleUnityActivityAction, for as long as the calling coroutine runs. "back" pops one
     * screen, "backToMega" and "backBinding" pop back to that screen, "none" does nothing.
     */
    protected suspend fun observeNavigation(
        direction: MutableStateFlow<NavigationCommand>,
        unityViewModel: UnityViewModel,
        isTakeover: Boolean,
        navOptions: NavOptionsBuilder.() -> Unit,
    ): Unit = coroutineScope {
        // The action collector runs as a child coroutine so the command collection below can run
        // alongside it. Because of coroutineScope, this function returns only when both
        // collections end or the caller's coroutine is cancelled.
        launch {
            unityViewModel.activityAction.collect {
                handleUnityActivityAction(this@TaskActivity, it, isTakeover)
            }
        }
        // While navController is still null, a command is skipped without the reset below.
        direction.collect { command ->
            val controller = navController ?: return@collect
            // The route pops use inclusive false, so the named route stays on top. For example, a
            // stack login/mega, x, y becomes login/mega after backToMega. Any other destination is
            // navigated to as a route with the caller's navOptions.
            when (command.destination) {
                "none" -> return@collect
                "back" -> controller.popBackStack()
                "backToMega" -> controller.popBackStack("login/mega", false)
                "backBinding" -> controller.popBackStack("member/binding", false)
                else -> controller.navigate(command.destination, navOptions)
            }
            // The managers are shared objects: reset, so that a command is carried out once.
            direction.value = navigationCommand("none")
        }
    }

    protected fun getAllowStop() = allowStop

    fun setAllowStop(allowStop: Boolean) {
        this.allowStop = allowStop
    }

    /**
     * Built on first use. onDestroyFinishWork creates its own GetLoginResultUseCase instead of
     * using this one.
     */
    private val loginResultUseCase: GetLoginResultUseCase by lazy { GetLoginResultUseCase() }

    companion object {
        const val KEY_NEED_CALLBACK = "needCallback"
    }

    /**
     * Read once from the launching intent on first use. A missing extra counts as true, so
     * callbacks are sent unless the launcher passed false.
     */
    private val needCallback: Boolean by lazy {
        intent.getBooleanExtra(KEY_NEED_CALLBACK, true)
    }

    private var onCreateTime = Long.MAX_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateTime = System.currentTimeMillis()
        hideSystemUI()

        addVersionWatermark()

    }

    fun isNeedCallback() = needCallback

    /**
     * With no cached login result, this reports ERROR_TAKEOVER_BACK when isTakeover is true and
     * NOT_LOGIN otherwise, through the error path. Otherwise it packs the guest flag, token, game
     * account and landingAction.value into a LandingLoginResult, sends it as success and finishes.
     */
    private fun performLoginSuccessAction(
        activity: Activity,
        isTakeover: Boolean = false,
        landingAction: LandingAction = LandingAction.Login
    ) {
        val loginResult = loginResultUseCase.execute()
        if (loginResult == null) {
            handleUnityActivityAction(
                activity,
                UnityActivityAction.OnExceptionErrorFinishAction(
                    MegaException(if (isTakeover) MegaException.ERROR_TAKEOVER_BACK else MegaException.NOT_LOGIN)
                )
            )
        } else {
            val result = LandingLoginResult(
                loginResult.isGuestUser(), loginResult.token,
                loginResult.gameAccount, landingAction = landingAction.value
            )
            onUnitySuccess(result)
            activity.finish()
        }
    }

    /**
     * Every branch finishes the given activity, either here or inside performLoginSuccessAction.
     * OnLoginSuccessAction uses the default LandingAction.Login, while OnLandingLoginResultAction
     * passes its own action.
     */
    fun handleUnityActivityAction(
        activity: Activity,
        action: UnityActivityAction,
        isTakeover: Boolean = false
    ) {
        when (action) {
            UnityActivityAction.OnLoginSuccessAction -> performLoginSuccessAction(
                activity,
                isTakeover
            )

            is UnityActivityAction.OnExceptionErrorFinishAction -> {
                onUnityError(action.exception)
                activity.finish()
            }

            is UnityActivityAction.OnLandingLoginResultAction -> performLoginSuccessAction(
                activity, isTakeover,
                action.landingAction
            )
        }
    }

    /**
     * reified T picks the serializer from the static type of result, looked up in the shared
     * json's serializers module. The encoded string is sent with an empty second argument.
     */
    private inline fun <reified T> onUnitySuccess(result: T) {
        if (!isNeedCallback()) return
        val json: StringFormat = UnityCallbackManager.json
        UnityCallbackManager.callbackToUnity(
            json.encodeToString(json.serializersModule.serializer<T>(), result),
            ""
        )
    }

    /**
     * Like the success path, the error is dropped when needCallback is false.
     */
    private fun onUnityError(exception: MegaException) {
        if (!isNeedCallback()) return
        UnityCallbackManager.onError(exception)
    }

    override fun onStop() {
        super.onStop()
        // For example, a stop 800 ms after onCreate with allowStop false calls finish(). A stop at
        // 2000 ms, or any stop with allowStop true, leaves the activity alone.
        if (System.currentTimeMillis() - onCreateTime < 1500 && !allowStop) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change, no pending task is settled by this instance.
        if (isChangingConfigurations) {
            return
        }
        onDestroyFinishWork(this)
    }

    fun onDestroyFinishWork(activity: Activity) {
        if (UnityCallbackManager.hasTask()) { // 未接收到成功或失败的消息

            // The error branch always reports NOT_LOGIN, never the takeover error, because
            // isTakeover keeps its default of false. A cached login is sent as success with
            // LandingAction.Login.
            val loginResult = GetLoginResultUseCase().execute()
            // 本地没有缓存登录结果
            if (loginResult == null) {
                handleUnityActivityAction(
                    activity,
                    UnityActivityAction.OnExceptionErrorFinishAction(MegaException(MegaException.NOT_LOGIN))
                )
            } else {
                handleUnityActivityAction(activity, UnityActivityAction.OnLoginSuccessAction)
            }
        }
    }

    /**
     * Added straight to the decor view, so it sits over any content set later. The margins are raw
     * pixels, not dp.
     */
    private fun addVersionWatermark() {
        val watermark = TextView(this).apply {
            text = "v${Config.VERSION}"
            setTextColor(Color.GRAY)
            textSize = 12f
            alpha = 0.5f
        }

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.START
            leftMargin = 10
            bottomMargin = 10
        }

        watermark.layoutParams = layoutParams

        window.decorView.let { decorView ->
            (decorView as ViewGroup).addView(watermark)
        }
    }

    /**
     * IMMERSIVE_STICKY lets bars that are swiped in hide again on their own, while LAYOUT_STABLE
     * and the layout flags let content draw behind the hidden bars.
     */
    private fun hideSystemUI() {
        // 隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // 沉浸式导航栏
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
    }
}
