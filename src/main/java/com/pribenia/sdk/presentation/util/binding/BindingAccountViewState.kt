/*
 * Immutable screen state; defaults are a guest with no bound providers until initStatus copies
 * loaded values in.
 */
package com.pribenia.sdk.presentation.util.binding

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.member.root.MemberStatus

data class BindingAccountViewState(val memberStatus: MemberStatus = MemberStatus.Guest, val bindingOAuths: List<AuthBindInfo> = emptyList())
