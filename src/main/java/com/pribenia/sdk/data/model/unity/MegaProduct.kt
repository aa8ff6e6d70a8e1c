/*
 * Turns a Play Billing ProductDetails into a serializable product record whose price is a plain
 * two-decimal string, paired with the currency code kept separately.
 */
package com.pribenia.sdk.data.model.unity

import com.android.billingclient.api.ProductDetails
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class MegaProduct(
    val productId: String,
    val name: String,
    val description: String,
    val priceCurrencyCode: String,
    val formattedPrice: String
) {
    companion object {
        fun createFromProductDetails(productDetails: ProductDetails): MegaProduct {
            // Without a one-time purchase offer, the price falls back to 0 micros and prints as
            // "0.00", and the currency becomes "unknown".
            val priceAmountMicros = productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
            val priceInCurrency = priceAmountMicros / 1_000_000.0
            // Locale.US keeps the decimal point a dot; 1_990_000 micros gives 1.99, which formats
            // as "1.99", with no currency symbol.
            val formattedPrice = String.format(Locale.US, "%.2f", priceInCurrency)
            return MegaProduct(
                productId = productDetails.productId,
                name = productDetails.title,
                description = productDetails.description,
                priceCurrencyCode = productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "unknown",
                formattedPrice = formattedPrice
            )
        }
    }
}
