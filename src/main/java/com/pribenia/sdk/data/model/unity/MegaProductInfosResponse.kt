/*
 * Wraps a list of Play Billing product details into one serializable response by converting each
 * entry into a MegaProduct.
 */
package com.pribenia.sdk.data.model.unity

import com.android.billingclient.api.ProductDetails
import kotlinx.serialization.Serializable

@Serializable
data class MegaProductInfosResponse(
    val products: Array<MegaProduct>
) {
    companion object {
        fun createFromProductDetails(productDetails: List<ProductDetails>): MegaProductInfosResponse {
            // Mapping keeps input order one-to-one, and an empty list yields an empty array.
            val products = productDetails.map { MegaProduct.createFromProductDetails(it) }
                .toTypedArray()
            return MegaProductInfosResponse(
                products = products
            )
        }
    }
}
