/*
 * Fixed set of member actions, each pairing a string-resource label with a drawable; as a
 * MemberItem it narrows iconRes to a non-null Int, so every entry has an icon.
 */
package com.pribenia.sdk.presentation.util

import androidx.annotation.DrawableRes
import com.pribenia.sdk.R

enum class MemberMethod(
    override val text: StringValue,
    @DrawableRes override val iconRes: Int,
) : MemberItem {
    BINDING_ACCOUNT(
        StringValue.StringResource(R.string.member_binding_account_btn),
        R.drawable.ic_link
    ),
    SERVICE(StringValue.StringResource(R.string.member_service_btn), R.drawable.ic_earphone),
    DELETE_ACCOUNT(
        StringValue.StringResource(R.string.member_delete_account_btn),
        R.drawable.ic_delete
    ),
    PRIVACY(StringValue.StringResource(R.string.member_privacy_btn), R.drawable.ic_privacy),
}
