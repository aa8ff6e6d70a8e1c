/*
 * Serializable request body that links a game order to its product and transaction IDs; none of
 * them has a default.
 */
package com.pribenia.sdk.data.model.api.request

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmOrderRequest(
    val game_order_id: String,
    val product_id: String,
    val transaction_id: String
)
