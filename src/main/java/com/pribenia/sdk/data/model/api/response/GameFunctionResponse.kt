/*
 * Serializable game feature flags, read as booleans.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class GameFunctionResponse(
    val email_verified_status: Int, // 1: 開啟, 0: 關閉
    val guest_login_status: Int      // 1: 開啟, 0: 關閉
) {
    /**
     * Only exactly 1 enables; any other value, e.g. 2, reads as off.
     */
    fun isEmailVerifiedEnabled() = email_verified_status == 1
    fun isGuestLoginEnabled() = guest_login_status == 1
}
