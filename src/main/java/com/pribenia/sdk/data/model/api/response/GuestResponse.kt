/*
 * Serializable guest account and token; both fields are required to decode.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class GuestResponse(
    val guest_account: String,
    val token: String
)
