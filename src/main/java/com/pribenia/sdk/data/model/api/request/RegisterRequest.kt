/*
 * Registration payload whose generated serializer keeps property names as keys and writes birthday
 * as a number.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    val account: String,
    val auth_kind: Int,
    val birthday: Long,
    val client_id: String,
    val nickname: String,
    val password: String
)
