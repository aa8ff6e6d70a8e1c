package com.pribenia.sdk.domain.usecases.iap

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.BillingRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

/**
 * Use case to retrieve detailed product information from the billing system.
 *
 * @property billingRepository Repository handling billing operations
 */
class GetProductInfoUseCase(
    private val billingRepository: BillingRepository = BillingRepository
) {
    /**
     * Executes the product query use case.
     *
     * @param productIds IDs of the products to query
     * @param currentActivity Current Activity context
     * @return Flow of Result containing the product details
     */
    fun execute(
        productIds: Array<String>,
        currentActivity: Activity
    ): Flow<Result<List<ProductDetails>>> = flow {
        try {
            emit(Result.Loading)

            // Initialize billing client
            val clientReady = billingRepository.setupBillingClient(currentActivity)
            if (!clientReady) {
                // Thrown inside the try, so the catch below emits it as an Error with code 111
                // kept.
                throw MegaException(111)
            }

            // Query the product details
            val queryResult = billingRepository.queryAvailableProducts(
                currentActivity,
                productIds.toList(),
                BillingClient.ProductType.INAPP
            )

            val billingResult = queryResult.billingResult
            val productDetailsList = queryResult.productDetailsList

            // A null list counts as a failure even when the response code is OK.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                emit(Result.Success(productDetailsList))
            } else {
                // The billing response code is mapped to an SDK code and also shown raw in the
                // message.
                emit(
                    Result.Error(
                        MegaException(
                            MegaException.getIapCode(billingResult.responseCode),
                            StringValue.StringResource(
                                R.string.error_iap_third_code,
                                billingResult.responseCode.toString()
                            )
                        )
                    )
                )
            }
        } catch (e: MegaException) {
            emit(Result.Error(e))
        } catch (e: Exception) {
            // Any other exception becomes code 9999, with its message or "Unknown error" when the
            // message is null.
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

    /**
     * Variant that queries a single product ID.
     *
     * @param productId ID of the product to query
     * @param currentActivity Current Activity context
     * @return Flow of Result containing the product details
     */
    fun executeSingleProduct(
        productId: String,
        currentActivity: Activity
    ): Flow<Result<ProductDetails>> = flow {
        // last() waits for the inner flow to finish and keeps only its final value, so the initial
        // Loading is dropped and this flow normally emits a single terminal result.
        val result = execute(arrayOf(productId), currentActivity).last()

        if (result is Result.Success) {
            // A successful query may return no entries or entries for other IDs, so match on the
            // requested ID rather than taking the first element.
            val productDetails = result.data.firstOrNull { it.productId == productId }
            if (productDetails != null) {
                emit(Result.Success(productDetails))
            } else {
                // The query succeeded but the requested product was absent, for example an unknown
                // ID.
                emit(Result.Error(MegaException(99991)))
            }
        } else if (result is Result.Error) {
            emit(result)
        } else if (result is Result.Loading) {
            emit(Result.Loading)
        }
    }
}
