package com.pribenia.sdk

import android.app.Activity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.usecases.login.GuestLoginUseCase
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import stubs.CaptchaPageStandIn
import stubs.GoogleSignInStandIn

/** Drives the SDK's pages as Unity opens them, with Compose's test rule, on a landscape screen. */
@Config(qualifiers = "w900dp-h600dp-land", shadows = [CaptchaPageStandIn::class, GoogleSignInStandIn::class])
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

    /** Recreates the newest page as Android does on a rotation; its view models stay. */
    protected fun recreatePage(): Activity = pages.last().recreate().get()

    // Android destroys a finished page; Robolectric leaves that to the test. The navigation
    // managers are shared objects, so a page left over would take the next page's commands.
    // Robolectric empties the main looper between tests: let Compose's main dispatcher finish what
    // it has posted first, or it waits for that post in every later test.
    @After
    fun destroyPages() {
        pages.forEach { it.destroy() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    // The pages' frames and slides run on the compose clock and Robolectric's looper.
    protected fun settle(millis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            compose.mainClock.advanceTimeBy(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }

    /** Fills the register form with [email] and a valid password, then presses its Register button (the header says Register too). */
    protected fun submitRegisterForm(email: String) {
        type(0, email)
        type(1, "secret123")
        type(2, "secret123")
        settle { !shows("Please complete the verification.") }
        compose.onAllNodesWithText("Register")[1].performClick()
    }

    /** A stored guest session, with no guest on the backend. */
    protected fun storeGuest() = SDKManager.sp.storeLoginResult(LoginResult(true, "guest-token", "", "guest-1", "", 0))

    /** A guest session, as guest login on the landing page leaves it. */
    protected fun guest() = runBlocking { GuestLoginUseCase().execute(TokenType.CF, CaptchaPageStandIn.issue()).last() }

    protected fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    protected fun click(text: String, substring: Boolean = false) {
        settle { shows(text, substring) }
        compose.onNodeWithText(text, substring).performClick()
    }

    /** Waits for the captcha to pass, then presses the form's send-code button. */
    protected fun sendVerificationCode() {
        settle { !shows("Please complete the verification.") }
        compose.onNode(hasText("Verification code") and !hasSetTextAction()).performClick()
    }

    protected fun type(field: Int, text: String) = compose.onAllNodes(hasSetTextAction())[field].performTextInput(text)

    /**
     * Solves the slide puzzle as a player would: sees where the piece and its place are, and drags
     * the piece there (first to the top left corner, where it stops, then on by the place's offset).
     */
    @Suppress("UNCHECKED_CAST")
    protected fun solvePuzzle() {
        settle { shows("Slide to complete the puzzle") }
        fun nodes(node: LayoutInfo): List<LayoutInfo> =
            listOf(node) + (node.javaClass.getMethod("getChildren\$ui_release").invoke(node) as List<LayoutInfo>).flatMap(::nodes)
        fun LayoutInfo.has(element: String) = getModifierInfo().any { it.modifier.javaClass.simpleName == element }
        val piece = nodes(compose.onRoot().fetchSemanticsNode().layoutInfo)
            .single { it.has("OffsetPxElement") && it.has("SuspendPointerInputElement") }
        val box = piece.parentInfo!!
        val place = nodes(box).single { it.parentInfo == box && it.has("OffsetElement") }
        val offset = place.coordinates.positionInRoot() - box.coordinates.positionInRoot()
        compose.onRoot().performTouchInput {
            down(piece.coordinates.boundsInRoot().center)
            moveBy(Offset(-5000f, -5000f))
            moveBy(offset)
            up()
        }
    }
}
