/*
 * Turns a repository query for one product's unconsumed purchase into a cold Flow of Result states
 * that runs only when collected, always emitting Loading first.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.android.billingclient.api.Purchase
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.BillingRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class QueryUnconsumedPurchaseUseCase(
    private val billingRepository: BillingRepository = BillingRepository
) {
    open fun execute(productId: String, currentActivity: Activity): Flow<Result<Purchase?>> =
        flow {
            try {
                emit(Result.Loading)
                billingRepository.queryUnconsumedPurchase(productId, currentActivity).let {
                    emit(it)
                }
            } catch (e: MegaException) {
                emit(Result.Error(e))
            } catch (e: Exception) {
                // A MegaException is emitted as is; any other exception is wrapped with code 9999
                // and its message, falling back to "Unknown error" when the message is null.
                emit(
                    Result.Error(
                        MegaException(
                            9999,
                            StringValue.DynamicString(e.message ?: "Unknown error")
                        )
                    )
                )
            }
        }
}
