/*
 * Serializable account-binding entry whose numeric auth_kind is turned into an OAuthType by
 * comparing it with each type's id, checked in the order MEGA, GOOGLE, FACEBOOK.
 */
package com.pribenia.sdk.data.model.api.response

import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.serialization.Serializable

@Serializable
data class AuthBindInfo(
    val auth_kind: Int,
    val email: String = "",
    val is_bind: Int
) {

    val oAuthType: OAuthType
        get() {
            return if (auth_kind == OAuthType.MEGA.id) {
                OAuthType.MEGA
            } else if (auth_kind == OAuthType.GOOGLE.id) {
                OAuthType.GOOGLE
            } else if (auth_kind == OAuthType.FACEBOOK.id) {
                OAuthType.FACEBOOK
            } else {
                // Unknown auth_kind values also yield MEGA, so oAuthType alone cannot tell them
                // apart from a real MEGA entry.
                OAuthType.MEGA
            }
        }
}
