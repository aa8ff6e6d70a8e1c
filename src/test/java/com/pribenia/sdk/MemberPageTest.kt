/*
 * Drives the member centre page through PageTestBase's Compose helpers and checks both what it
 * shows and what it answers on Unity's callback. Each test stores a session first (registered,
 * guest or signed in with Google), opens the page, clicks by visible text, and then settles the
 * clock until a screen or an answer appears. Bindings, passwords and deactivation are read from
 * BackendStandIn's single account, and the stored session through GetLoginResultUseCase. Binding
 * tests start from "Bind account" and pass through a Yes/No confirmation before any sign-in runs.
 */
package com.pribenia.sdk

import androidx.compose.ui.test.assertIsNotEnabled
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.OAuthLoginAndBindGameIdUseCase
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.ui.composeable.member.MemberActivity
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn
import stubs.CaptchaPageStandIn
import stubs.FacebookLoginStandIn
import stubs.GoogleSignInStandIn

/** The member centre as openMemberCenterPage starts it. */
@RunWith(RobolectricTestRunner::class)
class MemberPageTest : PageTestBase() {
    /**
     * The session lambda runs after setUp and before the open call, so the page finds it on start.
     * The returned page is the activity built from the intent that the game activity started.
     */
    private fun openMemberCentre(session: () -> Unit) =
        openPage(MemberActivity::class.java, session) { api.openMemberCenterPage("member", false, activity, callback) }

    private fun googleAccount() = runBlocking {
        OAuthLoginAndBindGameIdUseCase().execute(GoogleSignInStandIn.signIn(), oAuthType = OAuthType.GOOGLE).last()
    }

    /**
     * Every binding test opens the binding list from the overview this way.
     */
    private fun openBinding(session: () -> Unit): MemberActivity = openMemberCentre(session).also { click("Bind account") }

    /**
     * Clicks a row, then an answer on the confirmation that the row raises. click waits for each
     * text before pressing it.
     */
    private fun confirm(row: String, answer: String) {
        click(row)
        click(answer)
    }

    @Test
    fun backFromTheOverviewAnswersTheSession() {
        val page = openMemberCentre { register("player@example.com") }
        assertTrue(shows("MEGA：pl***r@example.com"))
        // Presses the first clickable node by position rather than by text, taking it as the
        // overview's back control.
        compose.onAllNodes(hasClickAction())[0].performClick()
        settle { answers.isNotEmpty() }
        assertEquals(backend.accounts.single().gameId, json(answer().second)["game_account"]!!.jsonPrimitive.content)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aGuestCannotDeleteItsAccount() {
        openMemberCentre(::guest)
        assertTrue(shows("Guest account"))
        compose.onNodeWithText("Delete account").assertIsNotEnabled()
    }

    @Test
    fun boundAccountsAreTicked() {
        openBinding(::googleAccount)
        settle { shows("Google") }
        assertTrue(shows("Google") && shows("Facebook") && shows("MEGA GAME"))
        click("Google")
        // A row that is already bound raises no confirmation when it is clicked.
        assertFalse(shows("Bind your game data to this account?"))
    }

    @Test
    fun aLoggedInAccountBindsGoogle() {
        openBinding { register() }
        confirm("Google", "Yes")
        settle { answers.isNotEmpty() }
        assertEquals(GoogleSignInStandIn.account, backend.accounts.single().bindings[BackendStandIn.GOOGLE])
        assertEquals(backend.accounts.single().gameId, json(answer().second)["game_account"]!!.jsonPrimitive.content)
    }

    @Test
    fun aGuestBindsFacebookAndKeepsItsGameData() {
        val page = openBinding(::guest)
        // The guest's game id is read before binding and must end up as the game id of the single
        // account.
        val guestGame = backend.guests.values.single()
        confirm("Facebook", "Yes")
        // Completes the Facebook login that the page started.
        FacebookLoginStandIn.logIn(page)
        settle { answers.isNotEmpty() }
        assertEquals(guestGame, backend.accounts.single().gameId)
        // After the binding, the stored session is no longer a guest session.
        assertFalse(GetLoginResultUseCase().execute()!!.isGuestUser())
    }

    @Test
    fun noOnTheConfirmGoesBack() {
        openBinding { register() }
        confirm("Google", "No")
        settle { !shows("Bind your game data to this account?") }
        // Answering No leaves the list showing, sends Unity no answer and binds nothing.
        assertTrue(shows("Google") && answers.isEmpty())
        assertFalse(backend.accounts.single().bindings.containsKey(BackendStandIn.GOOGLE))
    }

    @Test
    fun aBindingThatTheServerRefusesShowsItsError() {
        register("other@example.com")
        // single() here is the other account, since the session's own account is registered only
        // inside openBinding. Giving it the same Google account makes the later binding be refused
        // with code 106.
        backend.accounts.single().bindings[BackendStandIn.GOOGLE] = GoogleSignInStandIn.account
        openBinding { register() }
        confirm("Google", "Yes")
        settle { shows("This account is already bound to game data.", substring = true) }
        // The error text and its code are shown joined with no space between them.
        assertTrue(shows("This account is already bound to game data.code:106"))
        assertTrue(answers.isEmpty())
    }

    @Test
    fun bindAnEmailAccount() {
        openBinding(::googleAccount)
        confirm("MEGA GAME", "Yes")
        // The MEGA GAME binding reuses the register form, and the email typed there becomes the
        // account's MEGA binding.
        submitRegisterForm("mail@example.com")
        settle { answers.isNotEmpty() }
        assertEquals("mail@example.com", backend.accounts.single().bindings[BackendStandIn.MEGA])
    }

    /**
     * Sends a code to the registered account and waits until the backend holds it. It then fills
     * the code, the new password and its repeat into the first three text fields. code chooses
     * what to type and may act on the account first.
     */
    private fun changePassword(code: (BackendStandIn.Account) -> String) {
        openBinding { register() }
        click("Reset password")
        sendVerificationCode()
        val account = backend.accounts.single()
        settle { account.verifyCode != null }
        type(0, code(account))
        type(1, "better456")
        type(2, "better456")
        click("Confirm")
    }

    @Test
    fun changeThePassword() {
        changePassword { it.verifyCode!! }
        settle { shows("Your password has been changed.") }
        click("Confirm")
        settle { shows("Reset password") }
        assertEquals("better456", backend.accounts.single().password)
        // A successful change answers Unity nothing.
        assertTrue(answers.isEmpty())
    }

    @Test
    fun aRefusedTokenRefreshAfterTheChangeAnswers1019() {
        changePassword { account ->
            // The account logs in on another device, which replaces this session's refresh token.
            val login = """{"account":"${account.email}","auth_kind":4,"client_id":"client-1","password":"secret123"}"""
            OkHttpClient().newCall(Request.Builder().url(backend.server.url("/v1/users/login"))
                .header("Turnstile-Token", CaptchaPageStandIn.issue()).post(login.toRequestBody()).build()).execute().close()
            account.verifyCode!!
        }
        // The password change itself went through. Back then meets the refresh the backend
        // refuses, which Unity receives as 1019.
        click("Back")
        settle { answers.isNotEmpty() }
        assertEquals(1019, errorCode(answer()))
        assertEquals("better456", backend.accounts.single().password)
    }

    @Test
    fun aWrongCodeDoesNotChangeThePassword() {
        // A code that was not sent is rejected with 300, and the password stays secret123.
        changePassword { "000000" }
        settle { shows("code:300", substring = true) }
        assertTrue(shows("code:300", substring = true))
        assertEquals("secret123", backend.accounts.single().password)
    }

    @Test
    fun customerServiceOpensTheServicePage() {
        val page = openMemberCentre { register() }
        click("Customer service")
        // The service page opens as an ACTION_VIEW intent to a URL ending in /contact, and the
        // member centre stays open.
        settle { shadowOf(page).peekNextStartedActivity() != null }
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.endsWith("/contact"))
        settle { shows("Customer service") }
        assertFalse(page.isFinishing)
    }

    @Test
    fun privacyShowsTheTermsOfUse() {
        openMemberCentre { register() }
        click("Privacy")
        click("Terms of Use")
        settle { shows("By using this service", substring = true) }
        assertTrue(shows("By using this service", substring = true))
    }

    @Test
    fun deleteDeactivatesTheAccountAndAnswers1013() {
        val page = openMemberCentre { register() }
        click("Delete account")
        click("Yes")
        settle { shows("Confirm (30s)") }
        // The confirmation's button counts down 30 s before it can be pressed.
        compose.mainClock.advanceTimeBy(31_000)
        click("Confirm")
        settle { shows("Your account has been deleted.") }
        click("Yes")
        settle { answers.isNotEmpty() }
        // Deletion answers Unity with 1013, finishes the page, deactivates the backend account and
        // leaves no stored session.
        assertEquals(1013, errorCode(answer()))
        assertTrue(page.isFinishing)
        assertTrue(backend.accounts.single().deactivated)
        assertNull(GetLoginResultUseCase().execute())
    }
}
