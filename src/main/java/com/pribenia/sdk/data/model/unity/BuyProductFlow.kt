/*
 * Runs a buy-and-consume purchase on the IO dispatcher, waits for its final result and reports it
 * to Unity: purchase JSON on success, otherwise an error through UnityCallbackManager.onError.
 */
package com.pribenia.sdk.data.model.unity

import com.pribenia.sdk.UnityCallbackManager
import android.app.Activity
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import com.pribenia.sdk.domain.usecases.iap.BuyAndConsumeUseCase
import com.pribenia.sdk.exception.MegaException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last

internal suspend fun buyProductFlow(
        buyAndConsumeUseCase: BuyAndConsumeUseCase,
        productId: String,
        gameOrderId: String,
        currentActivity: Activity,
        orderJson: String
) {
    // dropWhile skips only the leading Loading values and last() keeps the final value after them;
    // a flow that emits only Loading makes last() throw NoSuchElementException.
    val result =
            buyAndConsumeUseCase.execute(productId, gameOrderId, currentActivity)
                    .flowOn(
                            Dispatchers.IO
                    )
                    .dropWhile { result ->
                        Result.Loading == result
                    }
                    .last()
    // Loading arrives here only when the flow ends with a Loading after an earlier value, for
    // example Success then Loading, and is reported as MegaException(2070).
    when (result) {
        is Result.Success -> {
            // The caller's orderJson replaces the response's orderJson before encoding.
            UnityCallbackManager.callbackToUnity(
                    UnityCallbackManager.json.encodeToString(
                            MegaPurchaseResponse.serializer(),
                            result.data.copy(
                                    orderJson = orderJson
                            )
                    ),
                    ""
            )
        }
        is Result.Error -> UnityCallbackManager.onError(result.exception)
        is Result.Loading -> UnityCallbackManager.onError(MegaException(2070))
    }
}
