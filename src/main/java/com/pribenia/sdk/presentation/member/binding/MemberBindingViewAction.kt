/*
 * Defines the user actions the binding list screen can send: tapping an OAuth entry, going back,
 * or asking to change the MEGA password. The two data classes carry the details of the tapped
 * entry.
 */
package com.pribenia.sdk.presentation.member.binding

import androidx.compose.runtime.Stable
import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.presentation.util.OAuthType

@Stable
sealed class MemberBindingViewAction {
    @Stable
    data class OnOAuthClick(val oAuth: OAuthType, val isBinding: Boolean) : MemberBindingViewAction()

    @Stable
    data object OnBackClick : MemberBindingViewAction()

    @Stable
    data class OnMegaChangePasswordClick(val authBindInfo: AuthBindInfo) : MemberBindingViewAction()
}
