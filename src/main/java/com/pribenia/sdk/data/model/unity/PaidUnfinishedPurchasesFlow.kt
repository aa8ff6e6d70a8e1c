/*
 * Loads paid purchases that are not yet finished on the IO dispatcher, waits for the final result
 * and sends the list as JSON to Unity or passes the error to onError.
 */
package com.pribenia.sdk.data.model.unity

import com.pribenia.sdk.UnityCallbackManager
import android.app.Activity
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaPurchaseListResponse
import com.pribenia.sdk.domain.usecases.iap.GetPaidUnFinishedPurchasesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.last

internal suspend fun paidUnfinishedPurchasesFlow(
        consumeProductUseCase: GetPaidUnFinishedPurchasesUseCase,
        currentActivity: Activity,
) {
    // Only leading Loading values are skipped; last() then takes the final value, or throws if
    // nothing but Loading was emitted.
    val result =
            consumeProductUseCase.execute(currentActivity)
                    .flowOn(
                            Dispatchers.IO
                    )
                    .dropWhile { result ->
                        Result.Loading == result
                    }
                    .last()
    when (result) {
        is Result.Success -> {
            // The list is encoded unchanged with MegaPurchaseListResponse's serializer and an
            // empty second argument.
            UnityCallbackManager.callbackToUnity(
                    UnityCallbackManager.json.encodeToString(
                            MegaPurchaseListResponse.serializer(), result.data), "")
        }
        is Result.Error -> {
            UnityCallbackManager.onError(result.exception)
        }
        is Result.Loading -> {
        }
    }
}
