/*
 * Serializable reply holding a game ID; absent tokens decode as null.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class BindGameIdResponse(
    val game_id: String,
    val refresh_token: String? = null,
    val token: String? = null
)
