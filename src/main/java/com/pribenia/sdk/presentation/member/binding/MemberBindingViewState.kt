/*
 * Holds the OAuth bindings that the list screen shows, which stay empty until they are loaded.
 */
package com.pribenia.sdk.presentation.member.binding

import androidx.compose.runtime.Stable
import com.pribenia.sdk.data.model.api.response.AuthBindInfo

@Stable
data class MemberBindingViewState(val bindingOAuths: List<AuthBindInfo> = emptyList())
