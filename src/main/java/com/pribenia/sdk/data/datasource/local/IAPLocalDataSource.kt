/*
 * Stores, finds and removes pending purchase responses by product id, passing each call to the SP
 * instance taken from SDKManager on first use.
 */
package com.pribenia.sdk.data.datasource.local

import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse

class IAPLocalDataSource {

    private val appSP: SP by lazy { SDKManager.sp }

    fun getMegaPurchaseResponse(productId: String) = appSP.findMegaPurchaseResponseByProductId(productId)

    /**
     * Returns an empty list when nothing is stored or the stored list cannot be decoded.
     */
    fun getMegaNotFinishPurchases() = appSP.getMegaPurchaseResponses()

    fun saveMegaPurchaseResponse(megaPurchaseResponse: MegaPurchaseResponse) {
        appSP.storeMegaPurchaseResponse(megaPurchaseResponse)
    }

    fun deleteMegaPurchaseResponse(productId: String) {
        appSP.deleteMegaPurchaseResponseByProductId(productId)
    }

}
