/*
 * Serializable purchase record built from a Play Billing Purchase, carrying the order id, purchase
 * token, product and an integer status code taken from MegaPurchaseStatus.
 */
package com.pribenia.sdk.data.model.unity

import com.android.billingclient.api.Purchase
import kotlinx.serialization.Serializable

@Serializable
data class MegaPurchaseResponse(
    val gameOrderId: String,
    val transactionId: String,
    val platform: String,
    val productId: String,
    val transactionToken: String, //purchase token
    val orderJson: String = "",
    val status: Int
) {
    companion object {
        fun createMegaPurchaseResponse(purchase: Purchase, productId: String, gameOrderId: String): MegaPurchaseResponse {
            // A null orderId becomes an empty string because transactionId is non-null.
            val transactionId = purchase.orderId.orEmpty()
            val transactionToken = purchase.purchaseToken
            // Only PURCHASED maps to Completed (2); every other purchase state is reported as
            // Pending (3).
            val status = if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) MegaPurchaseStatus.Completed.status else MegaPurchaseStatus.Pending.status
            // orderJson is not passed, so it keeps its empty default.
            return MegaPurchaseResponse(
                gameOrderId = gameOrderId,
                transactionId = transactionId,
                platform = "Android",
                productId = productId,
                transactionToken = transactionToken,
                status = status
            )
        }
    }
}
