/*
 * Sends an order log for a purchase through a lazily created repository, passing the status's
 * action value. It waits for the request flow to finish, and prints and swallows any exception, so
 * callers never see a failure.
 */
package com.pribenia.sdk.domain.usecases.iap

import com.pribenia.sdk.data.model.unity.MegaPurchaseStatus
import com.pribenia.sdk.data.repositories.IAPRepository
import kotlinx.coroutines.flow.last

internal class CreateOrderLogUseCase {
    private val repository by lazy { IAPRepository() }

    suspend fun execute(
        productId: String,
        gameOrderId: String,
        transactionId: String = "",
        appUID: String = "",
        status: MegaPurchaseStatus) {
        try {
            // `last()` suspends until the flow completes and throws on an empty flow, which the
            // catch also absorbs; gameOrderId goes before productId here.
            repository.fetchCreateOrderLog(
                gameOrderId,
                productId,
                transactionId,
                appUID,
                status.action
            ).last()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
