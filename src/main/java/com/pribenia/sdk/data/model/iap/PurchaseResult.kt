/*
 * Pairs a possibly null Purchase with the BillingResult that reports its outcome.
 */
package com.pribenia.sdk.data.model.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class PurchaseResult(
    val purchase: Purchase?,
    val billingResult: BillingResult
)
