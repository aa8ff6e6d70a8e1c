/*
 * Carries a deserialized user token response and maps it to a LoginResult with a caller-supplied
 * OAuth type id.
 */
package com.pribenia.sdk.data.model.api.response

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.serialization.Serializable

@Serializable
data class UserResponse(
    val auth_bind_info: List<AuthBindInfo>,
    val refresh_token: String,
    val token: String,
    val user_info: UserInfo
) {
    fun toLoginResult(oAuthType: OAuthType): LoginResult {
        // Positional arguments must follow LoginResult's constructor order, and the leading false
        // is a constant.
        return LoginResult(
            false,
            token,
            refresh_token,
            user_info.game_id,
            user_info.user_id,
            oAuthType.id,
            user_info.email,
            auth_bind_info
        )
    }

}
