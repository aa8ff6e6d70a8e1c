/*
 * Gives each test a fresh BackendStandIn, a UnityAPI, a plain game activity and a callback that
 * queues every answer as task id, JSON and error. start points the dev hosts at the backend,
 * resets the process-wide SDK config and callback manager, and starts Facebook's init provider
 * before any call. stop clears SP and shuts the backend down. answer takes the oldest queued
 * answer, so each call's answer is consumed once, in order.
 */
package com.pribenia.sdk

import android.app.Activity
import com.facebook.internal.FacebookInitProvider
import com.pribenia.sdk.config.ApiConfig
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.config.UnityConfig
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.RegisterAndBindGameIdUseCase
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import stubs.AndroidKeyStoreStandIn
import stubs.CaptchaPageStandIn
import stubs.BackendStandIn

/** What every test of Unity's calls shares: the stand-ins, a fresh SDK, the game's activity, the answers. */
abstract class UnityApiTestBase {
    protected val backend = BackendStandIn()
    protected val api = UnityAPI()
    protected val answers = mutableListOf<Triple<String, String, String>>()
    protected val callback = object : KotlinCallback {
        override fun callback(taskID: String, json: String, error: String) {
            answers += Triple(taskID, json, error)
        }
    }
    protected lateinit var activity: Activity

    @Before
    fun start() {
        AndroidKeyStoreStandIn.install()
        val url = backend.start()
        ApiConfig.Dev.host = url
        ApiConfig.Dev.recharge_host = url
        // The SDK's state is process-wide: start each test as a freshly loaded SDK.
        Config::class.java.getDeclaredField("unityConfig").apply { isAccessible = true }.set(Config, UnityConfig())
        UnityCallbackManager.clear()
        // Android starts the manifest's FacebookInitProvider; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() {
        SDKManager.sp.clearAll()
        backend.stop()
    }

    /**
     * Idles the main looper in 10 ms steps for up to 10 s, then removes the first answer. If none
     * arrived, removeAt(0) throws IndexOutOfBoundsException and fails the test.
     */
    protected fun answer(): Triple<String, String, String> {
        val deadline = System.currentTimeMillis() + 10_000
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            // Moves Robolectric's clock too, so that the pages' frames and animations run.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        return answers.removeAt(0)
    }

    protected fun json(text: String): JsonObject = Json.parseToJsonElement(text).jsonObject

    /**
     * Parses the error part of the answer. A successful answer, whose error is empty, fails to
     * parse here.
     */
    protected fun errorCode(answer: Triple<String, String, String>) = json(answer.third)["code"]!!.jsonPrimitive.int

    /**
     * Runs setup and discards its answer, so later answer() calls see only the test's own calls.
     */
    protected fun setUp(clientID: String = "client-1") {
        api.setup("setup", activity, 0L, clientID, callback)
        answer()
    }

    protected fun register(email: String = "a@example.com") = runBlocking {
        RegisterAndBindGameIdUseCase().execute(email, "secret123", CaptchaPageStandIn.issue(), TokenType.CF, OAuthType.MEGA).last()
        GetLoginResultUseCase().execute()!!
    }

}
