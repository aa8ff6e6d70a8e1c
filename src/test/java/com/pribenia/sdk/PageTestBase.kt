package com.pribenia.sdk

import android.app.Activity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Drives the SDK's pages as Unity opens them, with Compose's test rule. */
abstract class PageTestBase : UnityApiTestBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val pages = mutableListOf<ActivityController<out Activity>>()

    /** Sets the SDK up, lets [session] store a session, makes [open]'s call, starts the page as Android would. */
    protected fun <T : Activity> openPage(page: Class<T>, session: () -> Unit, open: () -> Unit): T {
        setUp()
        session()
        open()
        val intent = shadowOf(activity).nextStartedActivity
        return Robolectric.buildActivity(page, intent).setup().also { pages += it }.get()
    }

    // Android destroys a finished page; Robolectric leaves that to the test. The navigation
    // managers are shared objects, so a page left over would take the next page's commands.
    @After
    fun destroyPages() = pages.forEach { it.destroy() }

    // The pages' frames and slides run on the compose clock and Robolectric's looper.
    protected fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            compose.mainClock.advanceTimeBy(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    protected fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    protected fun click(text: String) {
        settle { shows(text) }
        compose.onNodeWithText(text).performClick()
    }
}
