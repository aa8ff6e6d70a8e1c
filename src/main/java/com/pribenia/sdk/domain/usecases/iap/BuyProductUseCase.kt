package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.iap.PurchaseResult
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.data.repositories.BillingRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * UseCase for purchasing an in-app product
 */
class BuyProductUseCase(
    private val billingRepository: BillingRepository = BillingRepository
) {

    /**
     * Internal use case for retrieving product information
     * Used as a dependency for the purchase process
     */
    private val getProductInfoUseCase by lazy {
        GetProductInfoUseCase(billingRepository)
    }

    /**
     * Executes the purchase process for the specified product
     *
     * @param gameOrderId Game order ID
     * @param productId Product ID to purchase
     * @param currentActivity Activity context required for the billing process
     * @return Flow emitting the purchase result
     */
    fun execute(
        gameOrderId: String,
        productId: String,
        currentActivity: Activity,
    ): Flow<Result<MegaPurchaseResponse>> = flow {
        try {
            emit(Result.Loading)

            // Fetch product details first using our product info use case
            val productResult = getProductInfoUseCase.executeSingleProduct(
                productId,
                currentActivity
            ).last()

            // Check if we got valid product details
            if (productResult is Result.Error) {
                // A failed lookup is passed on unchanged, and no purchase is started.
                emit(productResult)
                return@flow
            }

            // last() waits for the product lookup to finish and keeps only its final emission, so
            // its own Loading is never forwarded. An empty flow makes last() throw, which ends up
            // as error 9999 below.
            val productDetails = (productResult as Result.Success<ProductDetails>).data

            // Execute the purchase with the product details
            val purchaseResult: PurchaseResult = billingRepository.purchaseProduct(
                currentActivity,
                productDetails
            )

            // Check if purchase was successful
            if (purchaseResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // An OK response with no purchase still counts as a failure with code 9999. The
                // MegaException catch below emits it with that code kept.
                val purchase = purchaseResult.purchase ?: throw MegaException(
                    9999
                )

                val megaPurchaseResponse = MegaPurchaseResponse.createMegaPurchaseResponse(
                    purchase,
                    productId,
                    gameOrderId
                )

                emit(Result.Success(megaPurchaseResponse))
            } else { // Handle other response codes
                Logger.d("purchaseResult.billingResult.responseCode: ${purchaseResult.billingResult.responseCode}")
                // The billing response code is mapped to an IAP error code, and the raw number is
                // also put into the message.
                val exception = MegaException(
                    MegaException.getIapCode(purchaseResult.billingResult.responseCode),
                    StringValue.StringResource(
                        R.string.error_iap_third_code,
                        purchaseResult.billingResult.responseCode.toString()
                    )
                )
                emit(
                    Result.Error(exception)
                )
            }
        } catch (e: MegaException) {
            // This handler comes before the general one, so a MegaException keeps its own code
            // instead of being rewrapped as 9999.
            Logger.e("buyProductUseCase MegaException: $e")
            emit(Result.Error(e))
        } catch (e: Exception) {
            // Any other failure becomes code 9999, using the exception's message or "Unknown
            // error".
            Logger.e("buyProductUseCase Exception: $e")
            emit(
                Result.Error(
                    MegaException(
                        9999, StringValue.DynamicString(
                            e.message ?: "Unknown error"
                        )
                    )
                )
            )
        }
    }
}
