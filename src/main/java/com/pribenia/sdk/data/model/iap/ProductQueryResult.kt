/*
 * Pairs a possibly null ProductDetails list with the BillingResult from the same product query.
 */
package com.pribenia.sdk.data.model.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

data class ProductQueryResult(
    val productDetailsList: List<ProductDetails>?,
    val billingResult: BillingResult
)
