/*
 * Exposes the SDK to a Unity caller through task-based entry points that take a task ID and a
 * KotlinCallback and return nothing. Every entry point except parseTest and testGo first registers
 * its task through hasPendingTask, so only one task can be pending at a time, and a second call is
 * rejected at once through its own callback. Most calls then go through blockAPIFlow, which checks
 * Config setup and runs the action on the calling thread. setup follows its own path: it
 * initializes logging and SDKManager once per instance, then runs the setup and login-result
 * actions on the IO dispatcher and reports the stored login state. The code shown here reports
 * outcomes through UnityCallbackManager.callbackToUnity or onError instead of return values.
 */
package com.pribenia.sdk

import android.app.Activity
import android.content.Context
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.model.unity.announcementUrls
import com.pribenia.sdk.data.model.unity.buyProductFlow
import com.pribenia.sdk.data.model.unity.consumeProductFlow
import com.pribenia.sdk.data.model.unity.paidUnfinishedPurchasesFlow
import com.pribenia.sdk.domain.usecases.iap.BuyAndConsumeUseCase
import com.pribenia.sdk.domain.usecases.iap.ConsumeProductUseCase
import com.pribenia.sdk.domain.usecases.iap.GetPaidUnFinishedPurchasesUseCase
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.LogoutUseCase
import com.pribenia.sdk.domain.usecases.member.DeleteUserUseCase
import com.pribenia.sdk.domain.usecases.member.GetUserInfoUseCase
import com.pribenia.sdk.exception.MegaException
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

class UnityAPI {
    companion object {
        /**
         * Used as the error text when a caught exception has a null message.
         */
        const val UNKNOWN_ERROR = "Unknown error"
    }

    /**
     * Per-instance flag, separate from isSetup(), which asks Config. It makes initEnv run only on
     * the first setup call, so the log adapter is not added twice. It is set before the async
     * setup finishes, so a later failure does not clear it.
     */
    private var isSetup = false
    
    /**
     * Reads the login result again on each call. A null result counts as logged out, and both
     * guest and account-complete logins count as logged in.
     */
    private fun isLogin(): Boolean {
        val loginResult = GetLoginResultUseCase().execute()
        return if (loginResult == null) {
            false
        } else {
            loginResult.isGuestLogin() || loginResult.isAccountComplete()
        }
    }

    /**
     * True only when a stored login result exists and is a guest login. A null result gives false.
     */
    private fun isGuest(): Boolean {
        val loginResult = GetLoginResultUseCase().execute()
        return if (loginResult == null) {
            false
        } else {
            loginResult.isGuestLogin()
        }
    }

    /**
     * Synchronized on the same instance lock as hasPendingTask. When Config is not set up, it
     * reports NOT_SETUP and returns false so the caller stops. If building or reporting that error
     * throws, it falls back to code 1001 with the exception's message.
     */
    @Synchronized
    private fun isSetup(): Boolean {
        if (!Config.isSetup()) {
            try {
                UnityCallbackManager.onError(MegaException(MegaException.NOT_SETUP))
            } catch (e: Exception) {
                val errorMessage = e.message
                UnityCallbackManager.onError(
                    1001, errorMessage ?: UNKNOWN_ERROR
                )
            }
            return false
        }
        return true
    }

    // Rejects the call straight to the caller while another task is still pending; otherwise
    // registers this task under the same lock, so two concurrent calls cannot both register.
    @Synchronized
    private fun hasPendingTask(taskID: String, callback: KotlinCallback): Boolean {
        val hasTask = UnityCallbackManager.hasTask()
        if (hasTask) {
            val exception = MegaException(MegaException.ALREADY_HAS_TASK)
            val errorMessage = com.pribenia.sdk.data.model.unity.Error(
                exception.code,
                exception.message
            )
            callback.callback(taskID, "", JSON.ignoreJson.encodeToString(errorMessage))
            return true
        }
        UnityCallbackManager.setCallbackAndTask(taskID, callback)
        return false
    }

    /**
     * Answers synchronously with fixed JSON and the text "noError". It registers no task and skips
     * the setup check.
     */
    fun parseTest(taskID: String, email: String, password: String, callback: KotlinCallback) {
        Logger.d("parseTest", "taskID: $taskID, email: $email")
        callback.callback(taskID, "{\"key\":\"value\"}", "noError")
    }

    fun setup(
        taskID: String,
        currentActivity: Activity,
        environmentType: Long,
        clientID: String,
        callback: KotlinCallback
    ) {
        Logger.d("setup taskID: $taskID, clientID: $clientID, environmentType: $environmentType")
        // The task is registered before clientID is checked, so the empty-ID error below goes
        // through the manager that now holds this callback.
        if (hasPendingTask(taskID, callback)) {
            return
        }
        if (clientID.isEmpty()) {
            UnityCallbackManager.onError(MegaException(MegaException.SETUP_DATA_INCOMPLETE))
            return
        }
        // The guard skips initEnv on repeated setup calls, because initEnv adds a log adapter each
        // time it runs.
        if (!isSetup) {
            initEnv(currentActivity)
            isSetup = true
        }
        // The coroutine is launched and setup returns right away. Both actions run on IO, and all
        // reporting happens back on Main.
        CoroutineScope(Dispatchers.Main).launch {
            val isSuccess = withContext(Dispatchers.IO) {
                setupIsSuccessAction(clientID, environmentType)
            }
            // A failed setup action returns without reporting anything from here.
            if (!isSuccess) {
                return@launch
            }
            val loginResult = withContext(Dispatchers.IO) {
                setupLoginResultAction()
            }
            // With no stored login, or one that is neither complete nor guest, it reports a
            // default LoginResult built from empty strings and -1 instead of an error.
            if (loginResult == null
                || (!loginResult.isAccountComplete() && !loginResult.isGuestLogin())
            ) {
                UnityCallbackManager.callbackToUnity(
                    UnityCallbackManager.json.encodeToString(LoginResult(true, "", "", "", "", -1)), ""
                )
                return@launch
            }
            try {
                // Guest logins are reported without checking the token against the user-info call.
                if (loginResult.isGuestUser()) {
                    UnityCallbackManager.callbackToUnity(
                        UnityCallbackManager.json.encodeToString(loginResult), ""
                    )
                    return@launch
                }
                // The Boolean result is ignored. A Success or any non-Error result falls through
                // to report loginResult, and only a thrown MegaException changes the outcome.
                isTokenValid()
            } catch (e: MegaException) {
                // When token validation fails, the stored login is cleared before the error is
                // reported.
                LogoutUseCase().execute()
                UnityCallbackManager.onError(e)
                return@launch
            }
            UnityCallbackManager.callbackToUnity(
                UnityCallbackManager.json.encodeToString(loginResult), ""
            )
        }
    }

    /**
     * Maps GetUserInfoUseCase's result as follows: Success gives true, Error rethrows its
     * exception, and any other Result subtype gives false.
     */
    private suspend fun isTokenValid(): Boolean {
        val getUserInfoUseCase = GetUserInfoUseCase()
        val userResult = getUserInfoUseCase.execute()
        return when (userResult) {
            is Result.Success -> {
                true
            }
            is Result.Error -> {
                throw userResult.exception
            }
            else -> {
                false
            }
        }
    }

    fun openLandingPage(taskID: String, currentActivity: Context, callback: KotlinCallback) {
        // The same wrapper pattern is used by the entry points below: register the task, check
        // setup, then run the action while blocking this thread.
        blockAPIFlow(taskID, callback) {
            openLandingPage(currentActivity)
        }
    }

    fun openBindingPage(taskID: String, currentActivity: Context, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) {
            openBindingPage(currentActivity)
        }
    }

    fun openTakeoverPage(taskID: String, currentActivity: Context, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) {
            openTakeoverPageAction(currentActivity)
        }
    }

    fun openMemberCenterPage(
        taskID: String,
        isTakeover: Boolean,
        currentActivity: Context,
        callback: KotlinCallback
    ) {
        blockAPIFlow(taskID, callback) {
            openMemberCenterPage(currentActivity, isTakeover)
        }
    }

    fun refreshToken(taskID: String, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) {
            refreshTokenAction()
        }
    }

    fun getToken(taskID: String, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) {
            deliverToken()
        }
    }

    fun getAnnouncementUrls(taskID: String, locale: String, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) {
            announcementUrls(locale)
        }
    }

    fun getProductInfos(
        taskID: String,
        productIds: Array<String>,
        currentActivity: Activity,
        callback: KotlinCallback
    ) {
        // Logged at error level, although it only records the call and the product IDs.
        Logger.e("GetProductInfos taskID: $taskID, productIds: ${productIds.contentToString()}")
        blockAPIFlow(taskID, callback) {
            launchProductInfos(productIds, currentActivity)
        }
    }

    fun buyProduct(
        taskID: String,
        gameOrderId: String,
        productId: String,
        orderJson: String,
        currentActivity: Activity,
        callback: KotlinCallback
    ) {
        blockAPIFlow(taskID, callback) {
            // Not logged in is rejected with MegaException(1007). A guest login passes this check
            // and is rejected next with 1009.
            if (!isLogin()) {
                UnityCallbackManager.onError(MegaException(1007))
                return@blockAPIFlow
            }
            if (isGuest()) {
                UnityCallbackManager.onError(MegaException(1009))
                return@blockAPIFlow
            }
            val buyAndConsumeUseCase = BuyAndConsumeUseCase()
            // The purchase runs after blockAPIFlow returns, and the task stays pending until
            // buyProductFlow reports a result.
            CoroutineScope(Dispatchers.Main).launch {
                buyProductFlow(
                    buyAndConsumeUseCase, productId, gameOrderId, currentActivity, orderJson
                )
            }
        }
    }

    fun consumeProduct(
        taskID: String,
        productId: String,
        orderJson: String,
        currentActivity: Activity,
        callback: KotlinCallback
    ) {
        Logger.e("consumeProduct taskID: $taskID, productId: $productId")
        blockAPIFlow(taskID, callback) {
            if (!isLogin()) {
                UnityCallbackManager.onError(MegaException(1007))
                return@blockAPIFlow
            }
            if (isGuest()) {
                UnityCallbackManager.onError(MegaException(1009))
                return@blockAPIFlow
            }
            val consumeProductUseCase = ConsumeProductUseCase()
            // As with buyProduct, the task stays pending until consumeProductFlow reports.
            CoroutineScope(Dispatchers.Main).launch {
                consumeProductFlow(
                    consumeProductUseCase, productId, currentActivity, orderJson
                )
            }
        }
    }

    fun getPaidUnfinishedPurchases(
        taskID: String,
        currentActivity: Activity,
        callback: KotlinCallback
    ) {
        Logger.d("getPaidUnfinishedPurchases taskID: $taskID")
        blockAPIFlow(taskID, callback) {
            // Uses the same login and guest gate as buyProduct and consumeProduct, with the same
            // error codes.
            if (!isLogin()) {
                UnityCallbackManager.onError(MegaException(1007))
                return@blockAPIFlow
            }
            if (isGuest()) {
                UnityCallbackManager.onError(MegaException(1009))
                return@blockAPIFlow
            }
            val getPaidUnFinishedPurchasesUseCase = GetPaidUnFinishedPurchasesUseCase()
            // The task stays pending until paidUnfinishedPurchasesFlow reports.
            CoroutineScope(Dispatchers.Main).launch {
                paidUnfinishedPurchasesFlow(getPaidUnFinishedPurchasesUseCase, currentActivity)
            }
        }
    }

    fun logout(taskID: String, callback: KotlinCallback) {
        blockAPIFlow(taskID, callback) {
            logoutUser()
        }
    }

    /**
     * The order matters. The pending-task check comes first, so a rejected call never replaces the
     * registered callback, and setup is checked only once the task is owned.
     */
    private fun blockAPIFlow(taskID: String, callback: KotlinCallback, api: suspend () -> Unit) {
        if (hasPendingTask(taskID, callback)) {
            return
        }
        if (!isSetup()) {
            return
        }
        // This blocks the calling thread until api's suspend work completes. Coroutines that api
        // launches in its own scope are not awaited.
        runBlocking {
            api()
        }
    }

    /**
     * Calls DeleteUserUseCase directly, with no task registration, setup check or callback.
     */
    suspend fun testGo() {
        val deleteUserUseCase = DeleteUserUseCase()
        deleteUserUseCase.execute()
    }

    private fun initEnv(currentActivity: Activity) {
        // methodCount(20) puts up to 20 stack-trace lines into each log entry, all under the one
        // tag.
        val formatStrategy: FormatStrategy = PrettyFormatStrategy.newBuilder()
            .methodCount(20) // How many method lines to show
            .tag("Mega-Log") // Global tag for every log
            .build()
        Logger.addLogAdapter(QuietLogAdapter(formatStrategy))
        // SDKManager receives the application context rather than the activity.
        SDKManager.init(currentActivity.application)
    }
}
