package com.pribenia.sdk

import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.ui.composeable.member.MemberActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The member centre as openMemberCenterPage starts it. */
@RunWith(RobolectricTestRunner::class)
class MemberPageTest : PageTestBase() {
    private fun openMemberCentre(session: () -> Unit) =
        openPage(MemberActivity::class.java, session) { api.openMemberCenterPage("member", false, activity, callback) }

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
        assertEquals(1013, errorCode(answer()))
        assertTrue(page.isFinishing)
        assertTrue(backend.accounts.single().deactivated)
        assertNull(GetLoginResultUseCase().execute())
    }
}
