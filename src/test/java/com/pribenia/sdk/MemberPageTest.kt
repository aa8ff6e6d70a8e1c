package com.pribenia.sdk

import com.pribenia.sdk.ui.composeable.member.MemberActivity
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
    fun privacyShowsTheTermsOfUse() {
        openMemberCentre { register() }
        click("Privacy")
        click("Terms of Use")
        settle { shows("By using this service", substring = true) }
        assertTrue(shows("By using this service", substring = true))
    }
}
