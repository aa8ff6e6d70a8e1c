/*
 * Checks UnityAPI's session calls (setup, token, refresh, logout, announcements and the test
 * helpers) as the game makes them. Each answer is read from the shared callback as task id, JSON
 * and error. Most tests call setUp first, because calls made before setup answer 1001, and
 * register then stores a session on BackendStandIn. Refused sessions are produced by storing
 * tokens that the backend does not know, and GetLoginResultUseCase shows what stays stored after
 * each call. Two tests check that UnityCallbackManager refuses a second pending task, and that an
 * answer goes to the task pending when it was sent.
 */
package com.pribenia.sdk

import com.pribenia.sdk.config.ApiConfig
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Unity's session calls, made on UnityAPI as the game makes them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UnityAPISessionTest : UnityApiTestBase() {
    @Test
    fun parseTestAnswersAtOnce() {
        api.parseTest("t1", "a@example.com", "pw", callback)
        // parseTest answers at once with fixed JSON and noError, so answers.single() needs no
        // wait.
        assertEquals(Triple("t1", "{\"key\":\"value\"}", "noError"), answers.single())
    }

    @Test
    fun setupWithoutSessionAnswersTheDefaultLoginResultAndAppliesGameFunctions() {
        // Listing client-1 among the backend's guest-login clients is what setup applies as
        // Config.IS_OPEN_GUEST.
        backend.guestLoginClients += "client-1"
        api.setup("s1", activity, 0L, "client-1", callback)
        val (taskID, json, error) = answer()
        assertEquals("s1", taskID)
        assertEquals("", error)
        val result = json(json)
        // Without a stored session, setup still answers success: a guest flag, an empty token and
        // auth_kind -1.
        assertEquals("true", result["isGuest"]!!.jsonPrimitive.content)
        assertEquals("", result["token"]!!.jsonPrimitive.content)
        assertEquals(-1, result["auth_kind"]!!.jsonPrimitive.int)
        assertTrue(Config.IS_OPEN_GUEST)
    }

    @Test
    fun setupChecksAStoredSessionWithTheServer() {
        setUp()
        val session = register()
        api.setup("s2", activity, 0L, "client-1", callback)
        val result = json(answer().second)
        assertEquals(session.token, result["token"]!!.jsonPrimitive.content)
        assertEquals(session.userId, result["user_id"]!!.jsonPrimitive.content)
    }

    @Test
    fun setupClearsAStoredSessionThatTheServerRefuses() {
        setUp()
        register()
        // Both tokens are replaced with ones the backend does not know, so neither the check nor a
        // refresh can pass. setup answers 312 and clears the session.
        SDKManager.sp.storeLoginResult(GetLoginResultUseCase().execute()!!.copy(token = "unknown", refreshToken = "unknown"))
        api.setup("s3", activity, 0L, "client-1", callback)
        assertEquals(312, errorCode(answer()))
        assertNull(GetLoginResultUseCase().execute())
    }

    @Test
    fun setupWithoutClientIdAnswers1004() {
        // An empty client id answers 1004, with no setUp run first.
        api.setup("s4", activity, 0L, "", callback)
        assertEquals(1004, errorCode(answer()))
    }

    @Test
    fun callsBeforeSetupAnswer1001() {
        api.getToken("g0", callback)
        assertEquals(1001, errorCode(answer()))
    }

    @Test
    fun aCallWhileATaskIsPendingAnswers1002OnItsOwnCallback() {
        setUp()
        val pending = mutableListOf<String>()
        // A task registered by hand stands for one still pending. logout is refused with 1002 on
        // its own callback, and the pending callback hears nothing.
        UnityCallbackManager.setCallbackAndTask("pending", object : KotlinCallback {
            override fun callback(taskID: String, json: String, error: String) { pending += taskID }
        })
        api.logout("l1", callback)
        val (taskID, _, error) = answers.single()
        assertEquals("l1", taskID)
        assertEquals(1002, json(error)["code"]!!.jsonPrimitive.int)
        assertTrue(pending.isEmpty())
    }

    @Test
    fun anAnswerGoesToTheTaskPendingWhenItWasSent() {
        setUp()
        val next = mutableListOf<String>()
        api.getToken("g0", callback)
        // The next task is registered after getToken was called, yet g0 receives the answer and
        // the next task stays pending.
        UnityCallbackManager.setCallbackAndTask("next", object : KotlinCallback {
            override fun callback(taskID: String, json: String, error: String) { next += taskID }
        })
        assertEquals("g0", answer().first)
        assertTrue(next.isEmpty() && UnityCallbackManager.hasTask())
    }

    @Test
    fun getTokenAnswersTheStoredSessionAfterTheServerChecksIt() {
        setUp()
        val session = register()
        api.getToken("g1", callback)
        assertEquals(session.token, json(answer().second)["token"]!!.jsonPrimitive.content)
    }

    @Test
    fun getTokenWithoutSessionAnswers1007() {
        setUp()
        api.getToken("g2", callback)
        assertEquals(1007, errorCode(answer()))
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() {
        setUp()
        val session = register()
        // After the backend expires the token, getToken answers a different token, and that token
        // is also the one now stored.
        backend.expireToken(backend.accounts.single())
        api.getToken("g3", callback)
        val token = json(answer().second)["token"]!!.jsonPrimitive.content
        assertNotEquals(session.token, token)
        assertEquals(token, GetLoginResultUseCase().execute()!!.token)
    }

    @Test
    fun refreshTokenStoresNewTokensAndAnswersSuccess() {
        setUp()
        val session = register()
        api.refreshToken("r1", callback)
        assertEquals("{\"isSuccess\":true}", answer().second)
        val stored = GetLoginResultUseCase().execute()!!
        assertNotEquals(session.token, stored.token)
        // A refresh replaces both the access token and the refresh token.
        assertNotEquals(session.refreshToken, stored.refreshToken)
    }

    @Test
    fun aRefusedRefreshAnswersItsError() {
        setUp()
        register()
        // Only the refresh token is unknown, so it is the refresh itself that the backend refuses
        // with 312.
        SDKManager.sp.storeLoginResult(GetLoginResultUseCase().execute()!!.copy(refreshToken = "unknown"))
        api.refreshToken("r2", callback)
        assertEquals(312, errorCode(answer()))
    }

    @Test
    fun logoutClearsTheSession() {
        setUp()
        register()
        api.logout("l2", callback)
        assertEquals("{\"isSuccess\":true}", answer().second)
        assertNull(GetLoginResultUseCase().execute())
    }

    @Test
    fun getAnnouncementUrlsAnswersTheConfiguredUrl() {
        setUp()
        api.getAnnouncementUrls("a1", "en", callback)
        // The dev newHost with the language as its path and fixed game, type and source
        // parameters.
        assertEquals(
            "{\"urls\":[\"${ApiConfig.Dev.newHost}/en?game=orisries&type=game&source=general\"]}",
            answer().second
        )
    }

    @Test
    fun testGoDeletesTheStoredUserOnTheServer() {
        setUp()
        register()
        // testGo is a suspending call, so it runs blocking here.
        runBlocking { api.testGo() }
        assertTrue(backend.accounts.isEmpty())
    }
}
