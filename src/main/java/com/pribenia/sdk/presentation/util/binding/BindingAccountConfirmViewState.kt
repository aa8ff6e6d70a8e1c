package com.pribenia.sdk.presentation.util.binding

import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType

//Binding Confirm State
data class BindingAccountConfirmViewState(
    val memberStatus: MemberStatus = MemberStatus.Guest,
    val bindingOAuth: OAuthType = OAuthType.MEGA
)
