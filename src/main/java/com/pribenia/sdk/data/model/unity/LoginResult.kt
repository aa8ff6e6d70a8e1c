/*
 * Holds a login response decoded from JSON keys, with checks that judge guest status and account
 * completeness from the decoded fields.
 */
package com.pribenia.sdk.data.model.unity

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * user_id, email and auth_bind_info may be missing from the JSON and fall back to defaults, while
 * the other keys are required when decoding.
 */
@Serializable
data class LoginResult(
    @SerialName("isGuest")
    private val isGuest: Boolean,
    @SerialName("token")
    val token: String,
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("game_account")
    val gameAccount: String,
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("auth_kind")
    val authKind: Int,
    @SerialName("email")
    val email: String = "",
    @SerialName("auth_bind_info")
    val authBindInfo: List<AuthBindInfo> = emptyList(),
)
{
    fun isGuestUser(): Boolean {
        return isGuest
    }

    /**
     * A response without user_id decodes to an empty string, so this returns false.
     */
    fun isAccountComplete(): Boolean {
        return gameAccount.isNotBlank() &&
               userId.isNotBlank() &&
               authBindInfo.isNotEmpty()
    }

    /**
     * The guest flag alone is not enough: a whitespace-only token or game account also yields
     * false.
     */
    fun isGuestLogin(): Boolean {
        return isGuest && token.isNotBlank() && gameAccount.isNotBlank()
    }
}

/**
 * 登录成功时返回内容结构
 */
