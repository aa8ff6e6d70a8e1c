package com.pribenia.sdk

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.ui.composeable.binding.BindingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The binding page as openBindingPage starts it: the "bind this guest?" prompt. */
@RunWith(RobolectricTestRunner::class)
class BindingPageTest : UnityApiTestBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openBindingPage(session: () -> Unit = {}): BindingActivity {
        if (!setUpDone) { setUp(); setUpDone = true }
        session()
        api.openBindingPage("bind", activity, callback)
        val intent = shadowOf(activity).nextStartedActivity
        return Robolectric.buildActivity(BindingActivity::class.java, intent).setup().also { pages += it }.get()
    }

    private var setUpDone = false
    private val pages = mutableListOf<ActivityController<BindingActivity>>()

    // Android destroys a finished page; Robolectric leaves that to the test.
    @After
    fun destroyPages() {
        pages.forEach { it.destroy() }
        pages.clear()
    }

    private fun storeGuest() = SDKManager.sp.storeLoginResult(LoginResult(true, "guest-token", "", "guest-1", "", 0))

    // The page's frames and its 700 ms slides run on the compose clock and Robolectric's looper.
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            compose.mainClock.advanceTimeBy(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    private fun answerTo(button: String, page: BindingActivity): Int {
        compose.onNodeWithText(button).performClick()
        settle { answers.isNotEmpty() }
        val code = errorCode(answer())
        assertTrue(page.isFinishing)
        return code
    }

    @Test
    fun yesForAGuestGoesOnToTheBoundAccounts() {
        val page = openBindingPage(::storeGuest)
        compose.onNodeWithText("Yes").performClick()
        settle { compose.onAllNodesWithText("Google").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Google").assertExists()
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
