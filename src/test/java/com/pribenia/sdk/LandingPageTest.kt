package com.pribenia.sdk

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.ui.composeable.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The landing page as openLandingPage and openTakeoverPage start it. */
@RunWith(RobolectricTestRunner::class)
class LandingPageTest : PageTestBase() {
    private fun confirmNotice(page: LoginActivity): Int {
        click("Confirm")
        settle { answers.isNotEmpty() }
        assertTrue(page.isFinishing)
        return errorCode(answer())
    }

    @Test
    fun aStoredSessionGetsTheAlreadyLoggedInNotice() {
        val page = openPage(LoginActivity::class.java, { register() }) { api.openLandingPage("land", activity, callback) }
        assertEquals(1011, confirmNotice(page))
    }

    @Test
    fun aGuestOpeningTakeoverGetsItsNotice() {
        val guest = { SDKManager.sp.storeLoginResult(LoginResult(true, "guest-token", "", "guest-1", "", 0)) }
        val page = openPage(LoginActivity::class.java, guest) { api.openTakeoverPage("takeover", activity, callback) }
        assertEquals(1012, confirmNotice(page))
    }
}
