/*
 * Runs one in-app purchase end to end as a single Flow. It emits Loading, prepares the billing
 * client, logs the order as created, waits for the buy flow's final result and saves the purchase.
 * It then either records a pending order or consumes the product. The helper use cases are called
 * strictly in that order, and any exception along the way becomes one generic error result.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseStatus
import com.pribenia.sdk.data.repositories.BillingRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * BuyAndConsumeUseCase
 *
 * 負責處理購買及消耗產品的邏輯。
 */
class BuyAndConsumeUseCase(
    private val billingRepository: BillingRepository = BillingRepository
) {
    /**
     * Helper use cases are built lazily on first use; only the buy step receives the injected
     * repository.
     */
    private val buyProductUseCase: BuyProductUseCase by lazy {
        BuyProductUseCase(billingRepository)
    }
    private val createOrderLogUseCase: CreateOrderLogUseCase by lazy {
        CreateOrderLogUseCase()
    }
    private val savePurchaseUseCase: SavePurchaseUseCase by lazy {
        SavePurchaseUseCase()
    }
    private val consumeProductUseCase: ConsumeProductUseCase by lazy {
        ConsumeProductUseCase()
    }


    /**
     * 透過 Flow 執行購買並消耗產品的邏輯。
     *
     * @param productId 商品者提供的商品編號。
     * @param gameOrderId 由遊戲提供的訂單號碼。
     * @param currentActivity 當前的活動。
     * @return 包含購買和消耗結果的 Flow。
     */
    fun execute(
        productId: String,
        gameOrderId: String,
        currentActivity: Activity
    ): Flow<Result<MegaPurchaseResponse>> = flow {
        try {
            // 首先發出 Loading 狀態
            emit(Result.Loading)
            if (!billingRepository.setupBillingClient(currentActivity)) {
                // This exception is caught by the handler below, so callers see error 1018, not
                // 111.
                throw MegaException(111)
            }
            // 1. 建立訂單記錄
            createOrderLogUseCase.execute(
                productId = productId,
                gameOrderId = gameOrderId,
                status = MegaPurchaseStatus.Create
            )
            // 2. 購買商品
            val buyProductResult = buyProductUseCase.execute(
                gameOrderId = gameOrderId,
                productId = productId,
                currentActivity = currentActivity
            ).last()


            // 如果購買失敗，直接發出錯誤狀態
            if (buyProductResult is Result.Error) {
                // A failed purchase is passed through unchanged, with no further order-log update
                // and no consumption.
                emit(buyProductResult)
                return@flow
            }

            // last() kept only the buy flow's final emission; if that is anything other than
            // Success or Error, this cast throws and the catch below emits the generic 1018 error.
            val purchaseResponse = (buyProductResult as Result.Success).data

            // 4. 儲存購買記錄
            savePurchaseUseCase.execute(purchaseResponse)

            // 5. 如果購買狀態是 Pending，直接回傳結果
            if (purchaseResponse.status == MegaPurchaseStatus.Pending.status) {
                // 更新訂單記錄
                createOrderLogUseCase.execute(
                    productId = productId,
                    gameOrderId = gameOrderId,
                    transactionId = purchaseResponse.transactionId,
                    appUID = purchaseResponse.transactionToken,
                    status = MegaPurchaseStatus.Pending
                )
                // Pending purchases are returned without being consumed.
                emit(Result.Success(purchaseResponse))
                return@flow
            }

            // 6. 消耗商品
            val consumeProductResult = consumeProductUseCase.execute(
                productId = productId,
                currentActivity = currentActivity
            ).last()

            // 根據消耗結果的狀態發出相應的結果
            emit(value = consumeProductResult)
        } catch (e: Exception) {
            // The catch wraps every step, including the setup failure and the cast above.
            Logger.e("BuyAndConsumeUseCase: Exception $e")
            // The emitted error carries code 1018 and a string resource formatted with the fixed
            // argument shown.
            emit(
                Result.Error(
                    MegaException(
                        1018,
                        StringValue.StringResource(R.string.error_iap_third_code, "2071")
                    )
                )
            )
        }
    }

}
