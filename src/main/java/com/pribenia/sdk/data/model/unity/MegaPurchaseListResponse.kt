/*
 * Serializable wrapper that holds an array of purchase records for encoding.
 */
package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

@Serializable
data class MegaPurchaseListResponse(
    val purchases: Array<MegaPurchaseResponse>
)
