/*
 * Shared by MemberMethod and OAuthType: display text plus optional icon resource.
 */
package com.pribenia.sdk.presentation.util

sealed interface MemberItem {
    val text: StringValue
    val iconRes: Int?
}
