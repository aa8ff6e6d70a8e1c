/*
 * Decodes a refresh reply, and all three string fields must be present.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenResponse(
    val refresh_token: String,
    val token: String,
    val user_id: String,
)
