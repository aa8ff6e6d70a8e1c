/*
 * Holds the confirm screen's state: the member status and the OAuth type to bind, which default to
 * Guest and MEGA.
 */
package com.pribenia.sdk.presentation.member.binding

import androidx.compose.runtime.Stable
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType

@Stable
data class MemberBindingConfirmViewState(
    val memberStatus: MemberStatus = MemberStatus.Guest,
    val bindingOAuth: OAuthType = OAuthType.MEGA,
)
