/*
 * Serializable request body for sending a verification email; client_id defaults to the configured
 * clientID each time an instance is built.
 */
package com.pribenia.sdk.data.model.api.request

import com.pribenia.sdk.config.Config
import kotlinx.serialization.Serializable

@Serializable
data class SendVerifyEmailRequest(
    val email: String,
    val language: Int,
    val platform: Int,
    val client_id: String = Config.unityConfig.clientID
)
