package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.BillingRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Use case for querying pending purchases.
 *
 * @property billingRepository Repository handling billing operations
 */
class QueryPendingPurchasesUseCase(
    private val billingRepository: BillingRepository = BillingRepository
) {
    /**
     * Executes the pending purchases query use case.
     *
     * @param currentActivity Current Activity context
     * @return Flow of Result containing the list of pending purchases
     */
    fun execute(currentActivity: Activity): Flow<Result<List<Purchase>>> = flow {
        try {
            emit(Result.Loading)
            val result = billingRepository.queryPendingPurchases(currentActivity)
            // The repository's Result is emitted unchanged, so its own Error passes through as is.
            emit(result)
        } catch (e: MegaException) {
            // A MegaException keeps its own code, while any other exception is mapped to 9999
            // below.
            emit(Result.Error(e))
        } catch (e: Exception) {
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
