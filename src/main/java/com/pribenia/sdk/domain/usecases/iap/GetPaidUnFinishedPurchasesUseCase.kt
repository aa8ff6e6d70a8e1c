/*
 * Emits Loading, then gathers the purchases the billing repository reports as unconsumed and
 * consumes them one at a time through ConsumeProductUseCase. Each consume that ends in Success is
 * added to the result, and a single Success holding that list is emitted last. Pending purchases
 * are logged before and after the loop so the two snapshots can be compared.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.android.billingclient.api.Purchase
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseListResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.BillingRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * UseCase lấy danh sách các sản phẩm thanh toán chưa hoàn thành
 */
internal class GetPaidUnFinishedPurchasesUseCase(
    private val billingRepository: BillingRepository = BillingRepository
) {
    /**
     * Only used for the debug log lines before and after consuming.
     */
    private val getNotFinishPurchaseUseCase by lazy { GetNotFinishPurchaseUseCase() }
    private val consumeProductUseCase by lazy { ConsumeProductUseCase() }

    fun execute(currentActivity: Activity): Flow<Result<MegaPurchaseListResponse>> = flow {
        try {
            emit(Result.Loading)

            // Log the items that have not completed the payment process yet
            Logger.d("before NotFinishPurchases: ${getNotFinishPurchaseUseCase.execute()}")

            val purchaseResponseList = mutableListOf<MegaPurchaseResponse>()
            // A query Error is passed on unchanged and ends the flow. A non-Success, non-Error
            // result fails the cast below and is reported as code 2072.
            val unconsumedPurchasesNew = billingRepository.queryUnconsumedPurchases(currentActivity)

            if (unconsumedPurchasesNew is Result.Error) {
                emit(unconsumedPurchasesNew)
                return@flow
            }

            // Consume the purchases one after another, not in parallel
            val unconsumedPurchases =
                (unconsumedPurchasesNew as Result.Success<List<Purchase>>).data

            // Failed consumes are skipped rather than aborting. For example, three purchases where
            // the second fails yield a list of two.
            for (unconsumedPurchase in unconsumedPurchases) {
                Logger.d("unconsumedPurchase: ${unconsumedPurchase}")
                // Only the first product of each purchase is consumed. A purchase with no products
                // throws, which turns the whole run into error 2072. last() waits for the consume
                // flow to finish and keeps its final result.
                consumeProductUseCase.execute(
                    productId = unconsumedPurchase.products.first(),
                    currentActivity = currentActivity
                ).last().let {
                    if (it is Result.Success) {
                        purchaseResponseList.add(it.data)
                    }
                }
            }

            // Log the items that have not completed the payment process yet
            Logger.d("after NotFinishPurchases: ${getNotFinishPurchaseUseCase.execute()}")

            emit(Result.Success(MegaPurchaseListResponse(purchaseResponseList.toTypedArray())))
        } catch (e: MegaException) {
            emit(Result.Error(e))
        } catch (e: Exception) {
            // Any exception other than MegaException is replaced by the generic 2072 error, and
            // its cause is dropped.
            emit(
                Result.Error(
                    MegaException(
                        2072,
                        StringValue.StringResource(R.string.error_iap_third_code, "2072")
                    )
                )
            )
        }
    }
}
