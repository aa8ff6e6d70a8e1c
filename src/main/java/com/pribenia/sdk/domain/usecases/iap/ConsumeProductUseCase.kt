/*
 * Consumes the caller's unconsumed purchase of a product and reports the outcome as a flow of
 * results. The flow emits Loading first. It then checks for an unconsumed purchase and fetches the
 * product details, and either failure ends the flow with that error. Once the billing repository
 * confirms the consumption, the stored purchase record is deleted, a Completed order log is
 * written and the price is sent to the purchase logger. Only after all of that is the success
 * response emitted.
 */
package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaProduct
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.model.unity.MegaPurchaseStatus
import com.pribenia.sdk.data.repositories.BillingRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Use case for consuming a product.
 */
class ConsumeProductUseCase(
    private val billingRepository: BillingRepository = BillingRepository,
) {

    /**
     * Each helper is built on first use, so a flow that fails early never creates them.
     */
    private val getMegaPurchaseUseCase by lazy {
        GetMegaPurchaseUseCase()
    }

    private val deleteMegaPurchaseUseCase by lazy {
        DeleteMegaPurchaseUseCase()
    }

    private val createOrderLogUseCase by lazy {
        CreateOrderLogUseCase()
    }

    private val fbLogPurchaseUseCase by lazy {
        FBLogPurchaseUseCase()
    }

    /**
     * The flow is cold, so every collection repeats the whole query and consume sequence.
     */
    fun execute(productId: String, currentActivity: Activity): Flow<Result<MegaPurchaseResponse>> = flow {
        try {
            emit(Result.Loading)

            val result = billingRepository.queryUnconsumedPurchase(
                productId,
                currentActivity
            )
            if (result is Result.Error) {
                emit(result)
                return@flow
            }

            // Product details are fetched before consuming so the price is ready for logging, and
            // a failure here stops the flow before anything is consumed.
            val productDetailsResult = billingRepository.queryProduct(
                productId,
                currentActivity
            )
            if (productDetailsResult is Result.Error) {
                emit(productDetailsResult)
                return@flow
            }
            val megProduct = MegaProduct.createFromProductDetails(
                (productDetailsResult as Result.Success).data
            )

            // The success payload may be null, which sends control to the run branch that reports
            // no purchase.
            val purchase = (result as Result.Success).data
            purchase?.let {
                val billingResult = billingRepository.consumePurchase(
                    currentActivity,
                    it.purchaseToken
                )

                // Any response code other than OK is turned into an IAP error, and the flow
                // returns before any local record is deleted or logged.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    emit(
                        Result.Error(
                            MegaException(
                                code = MegaException.getIapCode(billingResult.responseCode),
                                rawMessage = StringValue.StringResource(
                                    R.string.error_iap_third_code,
                                    billingResult.responseCode.toString(),
                                )
                            )
                        )
                    )
                    return@flow
                }

                // Get the gameOrderId from the mega purchase
                val megaPurchase = getMegaPurchaseUseCase.execute(productId)
                // When no stored purchase exists, the order id falls back to an empty string
                // rather than failing.
                val gameOrderId = megaPurchase?.gameOrderId ?: ""

                val megaPurchaseResponse = MegaPurchaseResponse.createMegaPurchaseResponse(
                    it,
                    productId,
                    gameOrderId,
                )

                // The steps run in this order: delete the stored record, log the Completed order,
                // log the price, then emit success.
                deleteMegaPurchaseUseCase.execute(megaPurchaseResponse.productId)
                createOrderLogUseCase.execute(
                    megaPurchaseResponse.productId,
                    megaPurchaseResponse.gameOrderId,
                    megaPurchaseResponse.transactionId,
                    megaPurchaseResponse.transactionToken,
                    MegaPurchaseStatus.Completed
                )

                fbLogPurchaseUseCase.execute(
                    currentActivity,
                    megProduct.formattedPrice.toDouble(),
                    megProduct.priceCurrencyCode
                )

                emit(
                    Result.Success(
                        megaPurchaseResponse
                    )
                )
            } ?: run {
                // This is reached only when the unconsumed-purchase query succeeded but returned
                // no purchase.
                emit(
                    Result.Error(
                        MegaException(
                            code = 2073,
                            rawMessage = StringValue.DynamicString("No purchase found")
                        )
                    )
                )
                return@flow
            }
        } catch (e: MegaException) {
            // A MegaException is passed on unchanged, while any other exception is wrapped with
            // code 9999 and its message, or "Unknown error" if it has none.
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
