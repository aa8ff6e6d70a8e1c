/*
 * Screen state for the member center. It stays Guest until initState supplies a status.
 */
package com.pribenia.sdk.presentation.member.root

internal data class MemberRootViewState(
    val status: MemberStatus = MemberStatus.Guest
)
