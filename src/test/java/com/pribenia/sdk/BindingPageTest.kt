/*
 * Each test opens BindingActivity through api.openBindingPage on top of a session that
 * PageTestBase sets up, or none at all. It then presses the prompt's buttons and checks either the
 * answer Unity gets, with the page finishing, or the backend's accounts and guests. The backend,
 * the answers list and the helpers click, settle, shows and json come from PageTestBase.
 */
package com.pribenia.sdk

import com.pribenia.sdk.ui.composeable.binding.BindingActivity
import com.pribenia.sdk.config.Config
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn
import stubs.FacebookLoginStandIn
import stubs.GoogleSignInStandIn

/** The binding page as openBindingPage starts it: the "bind this guest?" prompt. */
@RunWith(RobolectricTestRunner::class)
class BindingPageTest : PageTestBase() {
    /**
     * With the default empty lambda no session is set up, which the two withoutSession tests rely
     * on.
     */
    private fun openBindingPage(session: () -> Unit = {}) =
        openPage(BindingActivity::class.java, session) { api.openBindingPage("bind", activity, callback) }

    /**
     * Presses button, waits for the first answer, checks that the page is finishing and returns
     * the error code from that answer.
     */
    private fun answerTo(button: String, page: BindingActivity): Int {
        click(button)
        settle { answers.isNotEmpty() }
        val code = errorCode(answer())
        assertTrue(page.isFinishing)
        return code
    }

    @Test
    fun yesForAGuestGoesOnToTheBoundAccounts() {
        val page = openBindingPage(::storeGuest)
        click("Yes")
        settle { shows("Google") }
        assertTrue(shows("Google"))
        // After Yes the page must sit on BindingNavigationDirections.binding's route.
        assertEquals("binding/binding", page.navController!!.currentDestination!!.route)
    }

    /**
     * Yes on the prompt, then the account row, then Yes on the confirm step; the page is returned
     * so the Facebook test can finish the sign-in on it.
     */
    private fun bindAsGuest(row: String): BindingActivity {
        val page = openBindingPage(::guest)
        click("Yes")
        click(row)
        click("Yes")
        return page
    }

    private fun assertTheGuestsGameIsBound() {
        settle { answers.isNotEmpty() }
        val result = json(answer().second)
        // single() fails unless the bind left exactly one account, and the answer's game account
        // must be that account's gameId.
        assertEquals(backend.accounts.single().gameId, result["game_account"]!!.jsonPrimitive.content)
        assertFalse(result["isGuest"]!!.jsonPrimitive.boolean)
        // No guest may remain, because binding turns the guest into the account.
        assertTrue(backend.guests.isEmpty())
    }

    @Test
    fun aGuestBindsGoogle() {
        bindAsGuest("Google")
        assertTheGuestsGameIsBound()
        assertEquals(GoogleSignInStandIn.account, backend.accounts.single().bindings[BackendStandIn.GOOGLE])
    }

    @Test
    fun aGuestBindsFacebook() {
        // The Facebook sign-in is finished on the page the bind was started from.
        FacebookLoginStandIn.logIn(bindAsGuest("Facebook"))
        assertTheGuestsGameIsBound()
    }

    @Test
    fun aGuestBindsAnEmailAccountWhereTheGameOffersIt() {
        // The flag is global; the finally block resets it so no other test sees it set.
        Config.IS_OPEN_GUEST_TAKEOVER_BIND_MEGA = true
        try {
            bindAsGuest("MEGA GAME")
            submitRegisterForm("mail@example.com")
            assertTheGuestsGameIsBound()
        } finally {
            Config.IS_OPEN_GUEST_TAKEOVER_BIND_MEGA = false
        }
    }

    @Test
    fun aFailedBindShowsItsResult() {
        // An account already holding the same Google binding makes the guest's bind fail.
        backend.accounts += BackendStandIn.Account("user-9").apply { bindings[BackendStandIn.GOOGLE] = GoogleSignInStandIn.account }
        bindAsGuest("Google")
        settle { shows("code:303", substring = true) }
        // The code is appended straight after the message, with no space.
        assertTrue(shows("This account already exists.code:303"))
        // A failed bind shows its error on the page and sends nothing to Unity.
        assertTrue(answers.isEmpty())
    }

    @Test
    fun noForAGuestAnswers1005() {
        // With a guest session, No answers with 1005.
        assertEquals(1005, answerTo("No", openBindingPage(::storeGuest)))
    }

    @Test
    fun yesForAnAccountThatIsNoGuestAnswers1006() {
        // A registered session is no guest, so Yes answers with 1006.
        assertEquals(1006, answerTo("Yes", openBindingPage { register() }))
    }

    @Test
    fun withoutSessionYesAnswers1004() {
        // Without a session Yes answers 1004, while No, below, answers 302.
        assertEquals(1004, answerTo("Yes", openBindingPage()))
    }

    @Test
    fun withoutSessionNoAnswers302() {
        assertEquals(302, answerTo("No", openBindingPage()))
    }
}
