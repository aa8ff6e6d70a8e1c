/*
 * Decodes a reply whose only field, user_id, must be present.
 */
package com.pribenia.sdk.data.model.api.response

import kotlinx.serialization.Serializable

@Serializable
data class SendVerifyEmailResponse(
    val user_id: String,
)
