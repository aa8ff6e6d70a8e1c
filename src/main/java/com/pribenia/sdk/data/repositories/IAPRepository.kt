/*
 * Ties in-app purchase order logging to local storage of purchase responses. fetchCreateOrderLog
 * sends a CreateOrderRequest through the remote source inside MegaApiFlow.apiFlow, so the caller
 * gets a flow rather than a raw response. The remaining methods pass straight through to
 * IAPLocalDataSource; the single-purchase get, save and delete calls are keyed by productId.
 */
package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.data.datasource.local.IAPLocalDataSource
import com.pribenia.sdk.data.datasource.remote.IAPRemoteDataSource
import com.pribenia.sdk.data.datasource.remote.flow.MegaApiFlow
import com.pribenia.sdk.data.model.api.request.CreateOrderRequest
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse

class IAPRepository(
    private val remoteSource: IAPRemoteDataSource = IAPRemoteDataSource(),
    private val localSource: IAPLocalDataSource = IAPLocalDataSource(),
    private val apiFlow: MegaApiFlow = MegaApiFlow()
) {

    /**
     * All five arguments are String? and go into CreateOrderRequest by position, so reordering
     * them here or in the request class would swap fields without any compile error.
     */
    suspend fun fetchCreateOrderLog(
        gameOrderId: String?,
        productId: String?,
        transactionId: String?,
        appUID: String?,
        action: String?
    ) = apiFlow.apiFlow {
        remoteSource.fetchCreateOrder(
            CreateOrderRequest(
                gameOrderId,
                productId,
                transactionId,
                appUID,
                action
            )
        )
    }

    /**
     * The lookup uses the same productId key that deleteMegaPurchaseResponse takes.
     */
    fun getMegaPurchaseResponse(productId: String) =
        localSource.getMegaPurchaseResponse(productId)

    fun getMegaNotFinishPurchases() = localSource.getMegaNotFinishPurchases()

    fun saveMegaPurchaseResponse(megaPurchaseResponse: MegaPurchaseResponse) =
        localSource.saveMegaPurchaseResponse(megaPurchaseResponse)


    fun deleteMegaPurchaseResponse(productId: String) =
        localSource.deleteMegaPurchaseResponse(productId)

}
