/*
 * Login payload whose generated serializer uses property names like auth_kind as keys, unchanged.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val account: String,
    val auth_kind: Int,
    val client_id: String,
    val password: String
)
