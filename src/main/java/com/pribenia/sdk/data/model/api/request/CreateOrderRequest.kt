/*
 * Serializable payload of five nullable strings; with no renaming, serialized keys are the
 * snake_case property names.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderRequest(
    val game_order_id: String?,
    val product_id: String?,
    val transaction_id: String?,
    val app_uid: String?,
    val action: String?
)
