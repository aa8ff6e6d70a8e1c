/*
 * Decodes user details; only user_id is required, while a missing email or game_id becomes empty.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val email: String = "",
    val user_id: String,
    val game_id: String = "",
)
