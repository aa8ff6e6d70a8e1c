/*
 * Opens the member center activity and passes the takeover flag through unchanged.
 */
package com.pribenia.sdk

import android.content.Context
import com.pribenia.sdk.ui.composeable.member.MemberActivity

internal fun openMemberCenterPage(context: Context, isTakeover: Boolean) {
    MemberActivity.launchActivity(context = context, isTakeover = isTakeover)
}
