/*
 * Login providers listed as MemberItems, each with a numeric id, a literal label and an icon.
 * Being @Serializable, entries are written by name, not by id; GUEST and TAKEOVER share the same
 * icon.
 */
package com.pribenia.sdk.presentation.util

import androidx.annotation.DrawableRes
import com.pribenia.sdk.R
import kotlinx.serialization.Serializable

@Serializable
enum class OAuthType(
    val id: Int = 0,
    override val text: StringValue,
    @DrawableRes override val iconRes: Int
) : MemberItem {
    GOOGLE(1, StringValue.DynamicString("Google"), R.drawable.ic_google),
    FACEBOOK(2, StringValue.DynamicString("Facebook"), R.drawable.ic_fb),
    MEGA(4, StringValue.DynamicString("MEGA GAME"), R.drawable.ic_logo),
    GUEST(id = 0, text = StringValue.DynamicString("Guest"), R.drawable.ic_guest),
    TAKEOVER(id = -1, text = StringValue.DynamicString("TakeOver"), R.drawable.ic_guest);
}
