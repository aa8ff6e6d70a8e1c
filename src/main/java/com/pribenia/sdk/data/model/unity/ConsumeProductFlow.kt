/*
 * Consumes a product on the IO dispatcher, waits for the final result of the use case flow and
 * sends the purchase JSON to Unity on success or the exception to onError on failure.
 */
package com.pribenia.sdk.data.model.unity

import com.pribenia.sdk.UnityCallbackManager
import android.app.Activity
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.domain.usecases.iap.ConsumeProductUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last

internal suspend fun consumeProductFlow(
        consumeProductUseCase: ConsumeProductUseCase,
        productId: String,
        currentActivity: Activity,
        orderJson: String
) {
    // Leading Loading values are dropped and the last remaining value is kept, so a flow of only
    // Loading values makes last() throw.
    val result =
            consumeProductUseCase.execute(productId, currentActivity)
                    .flowOn(
                            Dispatchers.IO
                    )
                    .dropWhile { result ->
                        Result.Loading == result
                    }
                    .last()
    when (result) {
        is Result.Success -> {
            // The response's orderJson is replaced with the caller's value before it is serialized
            // with MegaPurchaseResponse's serializer.
            UnityCallbackManager.callbackToUnity(UnityCallbackManager.json.encodeToString(MegaPurchaseResponse.serializer(),
                    result.data.copy(orderJson = orderJson)), "")
        }
        is Result.Error -> {
            UnityCallbackManager.onError(result.exception)
        }
        is Result.Loading -> {
        }
    }
}
