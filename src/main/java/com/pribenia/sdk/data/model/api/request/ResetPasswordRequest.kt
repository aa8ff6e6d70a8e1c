/*
 * Serializable request body for resetting a password with a verification code; client_id is taken
 * from Config unless given.
 */
package com.pribenia.sdk.data.model.api.request

import com.pribenia.sdk.config.Config
import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRequest(
    val password: String,
    val verify_code: String,
    val client_id: String = Config.unityConfig.clientID
)
