package com.pribenia.sdk

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.ui.composeable.binding.BindingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The binding page as openBindingPage starts it: the "bind this guest?" prompt. */
@RunWith(RobolectricTestRunner::class)
class BindingPageTest : PageTestBase() {
    private fun openBindingPage(session: () -> Unit = {}) =
        openPage(BindingActivity::class.java, session) { api.openBindingPage("bind", activity, callback) }

    private fun storeGuest() = SDKManager.sp.storeLoginResult(LoginResult(true, "guest-token", "", "guest-1", "", 0))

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
        assertEquals("binding/binding", page.navController!!.currentDestination!!.route)
    }

    @Test
    fun noForAGuestAnswers1005() {
        assertEquals(1005, answerTo("No", openBindingPage(::storeGuest)))
    }

    @Test
    fun yesForAnAccountThatIsNoGuestAnswers1006() {
        assertEquals(1006, answerTo("Yes", openBindingPage { register() }))
    }

    @Test
    fun withoutSessionYesAnswers1004() {
        assertEquals(1004, answerTo("Yes", openBindingPage()))
    }

    @Test
    fun withoutSessionNoAnswers302() {
        assertEquals(302, answerTo("No", openBindingPage()))
    }
}
