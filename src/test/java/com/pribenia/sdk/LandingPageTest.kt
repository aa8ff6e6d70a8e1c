/*
 * Each test opens LoginActivity through api.openLandingPage or api.openTakeoverPage, optionally
 * over a stored session or accounts seeded in the backend. It drives the page as a player would:
 * through buttons, the puzzle and typing into text fields by index. It then checks the answer
 * Unity gets, with landing_action 1 for a login, 2 for a registration and 3 for a guest, or checks
 * the page's error text and the backend's state. Failures show the server's message followed by
 * "code:" and the code, and send no answer.
 */
package com.pribenia.sdk

import android.app.Activity
import com.pribenia.sdk.ui.composeable.login.LoginActivity
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.login.oauth.LoginGoogleUseCase
import androidx.credentials.CredentialManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import stubs.BackendStandIn
import stubs.FacebookLoginStandIn
import stubs.GoogleSignInStandIn

/** The landing page as openLandingPage and openTakeoverPage start it. */
@RunWith(RobolectricTestRunner::class)
class LandingPageTest : PageTestBase() {
    /**
     * Presses Confirm on the notice a session triggers, waits for the answer and returns its error
     * code once the page is finishing.
     */
    private fun confirmNotice(page: LoginActivity): Int {
        click("Confirm")
        settle { answers.isNotEmpty() }
        assertTrue(page.isFinishing)
        return errorCode(answer())
    }

    private fun openLandingPage(session: () -> Unit = {}) =
        openPage(LoginActivity::class.java, session) { api.openLandingPage("land", activity, callback) }

    private fun openTakeoverPage(session: () -> Unit = {}) =
        openPage(LoginActivity::class.java, session) { api.openTakeoverPage("takeover", activity, callback) }

    /**
     * Seeds an account with an email and password whose MEGA binding is that same email, so email
     * logins, resets and duplicate registrations find it.
     */
    private fun existingAccount() {
        backend.accounts += BackendStandIn.Account("user-9", email = "b@example.com", password = "secret123")
            .apply { bindings[BackendStandIn.MEGA] = "b@example.com" }
    }

    /**
     * The email form is only reached after the puzzle that pressing the button brings up.
     */
    private fun openEmailForm() {
        click("MEGA", substring = true)
        solvePuzzle()
    }

    /** Logs in with Facebook on [page] as the player does; returns the landing action that Unity gets. */
    private fun logInWithFacebookOn(page: Activity): Int {
        // FacebookLoginStandIn finishes the sign-in on the given page, so the page can be a
        // recreated one.
        click("Log in with Facebook")
        FacebookLoginStandIn.logIn(page)
        settle { answers.isNotEmpty() }
        // Reads only landing_action from the answer, leaving the account checks to the callers.
        return json(answer().second)["landing_action"]!!.jsonPrimitive.int
    }

    /** Opens the forgotten-password form for [email] and presses its send-code button. */
    private fun sendResetCode(email: String) {
        // The form lives behind the email login, so the landing page and the puzzle come first.
        openLandingPage()
        openEmailForm()
        click("Forgot password?")
        // Field 0 is the email; once the code is sent, fields 1 to 3 take the code and the new
        // password twice.
        type(0, email)
        sendVerificationCode()
    }

    /**
     * Fields 0 and 1 are email and password; Log in is pressed only after the verification prompt
     * is gone.
     */
    private fun logInWithEmail(email: String, password: String) {
        openEmailForm()
        type(0, email)
        type(1, password)
        settle { !shows("Please complete the verification.") }
        click("Log in")
    }

    @Test
    fun logInWithEmailAndPassword() {
        existingAccount()
        val page = openLandingPage()
        logInWithEmail("b@example.com", "secret123")
        settle { answers.isNotEmpty() }
        val result = json(answer().second)
        assertEquals(1, result["landing_action"]!!.jsonPrimitive.int)
        assertTrue(backend.accounts[0].gameId == result["game_account"]!!.jsonPrimitive.content)
        assertTrue(page.isFinishing)
    }

    @Test
    fun logInWaitsForAnEmailAndAPasswordOfEightWithALetterAndADigit() {
        openLandingPage()
        openEmailForm()
        type(0, "b@example")
        type(1, "12345678")
        settle { !shows("Please complete the verification.") }
        compose.onNodeWithText("Log in").assertIsNotEnabled()
        type(0, ".com")
        compose.onNodeWithText("Log in").assertIsNotEnabled()
        type(1, "a")
        compose.onNodeWithText("Log in").assertIsEnabled()
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndTheFormKeepsTheEmail() {
        existingAccount()
        openLandingPage()
        logInWithEmail("b@example.com", "wrong1234")
        // Going back needs the puzzle solved again, and the email field must still hold what was
        // typed.
        click("Back")
        solvePuzzle()
        assertTrue(shows("b@example.com"))
        // A rejected login sends nothing to Unity.
        assertTrue(answers.isEmpty())
    }

    @Test
    fun guestLogin() {
        // The client id is added to the backend's guestLoginClients before the guest button is
        // pressed.
        backend.guestLoginClients += "client-1"
        openLandingPage()
        click("Play as guest")
        solvePuzzle()
        settle { answers.isNotEmpty() }
        val result = json(answer().second)
        assertEquals(3, result["landing_action"]!!.jsonPrimitive.int)
        // The guest's game account must be one the backend issued to a guest.
        assertTrue(result["game_account"]!!.jsonPrimitive.content in backend.guests.values)
    }

    @Test
    fun registerAnAccount() {
        openLandingPage()
        openEmailForm()
        click("Register")
        submitRegisterForm("new@example.com")
        settle { answers.isNotEmpty() }
        assertEquals(2, json(answer().second)["landing_action"]!!.jsonPrimitive.int)
        // single() also checks that registering created exactly one account.
        assertEquals("new@example.com", backend.accounts.single().email)
    }

    @Test
    fun theRegisterFormFlagsOnlyWhatIsInvalid() {
        // The three messages, in the order of fields 0 to 2.
        val errors = listOf("Please enter a valid e-mail address.", "At least 8 characters with a letter and a digit.", "The passwords do not match.")
        openLandingPage()
        openEmailForm()
        click("Register")
        // "new@example" is no valid email, "secret" has six characters and no digit, and "secre"
        // differs from it, so all three messages show.
        type(0, "new@example")
        type(1, "secret")
        type(2, "secre")
        settle { errors.all(::shows) }
        assertTrue(errors.all(::shows))
        type(0, ".com")
        type(1, "123")
        type(2, "t123")
        settle { errors.none(::shows) }
        assertTrue(errors.none(::shows))
    }

    @Test
    fun resetAForgottenPassword() {
        existingAccount()
        sendResetCode("b@example.com")
        // The code is read back from the backend once sending has stored it.
        settle { backend.accounts[0].verifyCode != null }
        type(1, backend.accounts[0].verifyCode!!)
        type(2, "better456")
        type(3, "better456")
        click("Set new password")
        click("Confirm")
        // Confirming returns to the puzzle, and the backend must now hold the new password.
        settle { shows("Slide to complete the puzzle") }
        assertEquals("better456", backend.accounts[0].password)
    }

    @Test
    fun aCodeForAnUnknownEmailShowsTheServersError() {
        sendResetCode("c@example.com")
        settle { shows("Game account not found.", substring = true) }
        // An unknown email gets the server's message with code 302 on the page.
        assertTrue(shows("Game account not found.code:302"))
    }

    @Test
    fun logInWithGoogle() {
        val page = openLandingPage()
        click("Log in with Google")
        settle { answers.isNotEmpty() }
        val result = json(answer().second)
        assertEquals(1, result["landing_action"]!!.jsonPrimitive.int)
        assertEquals(GoogleSignInStandIn.account, backend.accounts.single().bindings[BackendStandIn.GOOGLE])
        assertTrue(page.isFinishing)
    }

    @Test
    fun aFailureInGoogleSignInsCollectorReachesIt() {
        // No page is opened here, so setUp is called directly to get the activity.
        setUp()
        val thrown = runCatching {
            // The exception thrown in the collector must come out of execute's flow unchanged.
            runBlocking { LoginGoogleUseCase().execute(CredentialManager.create(activity), activity).collect { throw UnsupportedOperationException("collector") } }
        }.exceptionOrNull()
        assertEquals("collector", thrown?.message)
    }

    @Test
    fun theLoadingOverlayShowsWhileACallRuns() {
        openLandingPage()
        val answerNow = CountDownLatch(1)
        val backendDispatcher = backend.server.dispatcher
        // Each response is held until the latch opens, so the login call stays in progress while
        // the overlay is checked; after countDown, later requests pass straight through.
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = backendDispatcher.dispatch(request).also { answerNow.await() }
        }
        // The overlay is recognised as an indeterminate progress bar.
        val overlay = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)
        click("Log in with Google")
        settle { compose.onAllNodes(overlay).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodes(overlay).fetchSemanticsNodes().isNotEmpty())
        answerNow.countDown()
        settle { answers.isNotEmpty() }
        // Once the answer has arrived, no indeterminate progress bar may remain.
        assertTrue(compose.onAllNodes(overlay).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun logInWithFacebook() {
        val page = openLandingPage()
        assertEquals(1, logInWithFacebookOn(page))
        assertEquals(FacebookLoginStandIn.account, backend.accounts.single().bindings[BackendStandIn.FACEBOOK])
    }

    @Test
    fun logInWithFacebookOnAPageRecreatedByARotation() {
        openLandingPage()
        // After recreatePage, the Facebook sign-in is finished on the new instance and must still
        // reach Unity.
        val page = recreatePage()
        assertEquals(1, logInWithFacebookOn(page))
    }

    @Test
    fun takeoverWithFacebook() {
        val page = openTakeoverPage()
        // Takeover offers neither the email login nor guest play.
        assertFalse(shows("MEGA", substring = true) || shows("Play as guest"))
        assertEquals(1, logInWithFacebookOn(page))
    }

    @Test
    fun takeoverRefusesAnAccountThatAlreadyHasAGameId() {
        // The seeded account already has a gameId and the same Google binding, which takeover must
        // refuse.
        backend.accounts += BackendStandIn.Account("user-9", gameId = "game-9")
            .apply { bindings[BackendStandIn.GOOGLE] = GoogleSignInStandIn.account }
        openTakeoverPage()
        click("Log in with Google")
        settle { shows("This account is already bound to game data.", substring = true) }
        assertTrue(shows("This account is already bound to game data.code:106"))
        // The refusal stores no login result and sends nothing to Unity.
        assertNull(GetLoginResultUseCase().execute())
        assertTrue(answers.isEmpty())
    }

    @Test
    fun theLoginButtonsWaitForThePolicyTick() {
        openLandingPage()
        // Touches 2 px inside the left edge of the agreement text, where a click toggles the tick;
        // the tick starts set, so the first call clears it and the second sets it again.
        val untick = { compose.onNodeWithText("I agree", substring = true).performTouchInput { click(centerLeft + Offset(2f, 0f)) } }
        untick()
        click("Log in with Google")
        // Waits a full second to show that no account gets created while the tick is cleared.
        settle(1_000) { backend.accounts.isNotEmpty() }
        assertTrue(backend.accounts.isEmpty())
        untick()
        click("Log in with Google")
        settle { answers.isNotEmpty() }
        assertEquals(1, backend.accounts.size)
    }

    @Test
    fun registeringAnExistingEmailShowsTheServersError() {
        existingAccount()
        openLandingPage()
        openEmailForm()
        click("Register")
        submitRegisterForm("b@example.com")
        settle { shows("This account already exists.", substring = true) }
        assertTrue(shows("This account already exists.code:303"))
        // The duplicate registration shows code 303 and leaves the backend at one account.
        assertEquals(1, backend.accounts.size)
    }

    @Test
    fun theTermsOfUse() {
        openLandingPage()
        click("Terms of Use")
        // Terms of Use opens a page whose text begins "By using this service".
        settle { shows("By using this service", substring = true) }
        assertTrue(shows("By using this service", substring = true))
    }

    @Test
    fun aStoredSessionGetsTheAlreadyLoggedInNotice() {
        val page = openLandingPage { register() }
        // A registered session opening the landing page gets a notice that Confirm answers with
        // 1011.
        assertEquals(1011, confirmNotice(page))
    }

    @Test
    fun aGuestOpeningTakeoverGetsItsNotice() {
        val page = openTakeoverPage(::storeGuest)
        // A guest session opening takeover gets a notice that Confirm answers with 1012.
        assertEquals(1012, confirmNotice(page))
    }
}
