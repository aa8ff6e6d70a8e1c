/*
 * Fetches details for the given product IDs and reports the final result to Unity. A success is
 * sent as serialized product-info JSON, and an error goes through the error callback.
 */
package com.pribenia.sdk

import android.app.Activity
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.unity.MegaProductInfosResponse
import com.pribenia.sdk.data.repositories.BillingRepository
import com.pribenia.sdk.domain.usecases.iap.GetProductInfoUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

internal suspend fun deliverProductInfos(productIds: Array<String>, currentActivity: Activity) {
    val useCase = GetProductInfoUseCase(BillingRepository)
    // withContext only returns the flow from execute on IO; dropWhile and last then collect it in
    // the caller's coroutine context.
    withContext(Dispatchers.IO) {
        useCase.execute(
            productIds,
            currentActivity
        )
    }.dropWhile { result -> result == Result.Loading } // 略過載入中的狀態，只取最終結果
        .last()
        .let { result ->
            when (result) {
                is Result.Success -> UnityCallbackManager.callbackToUnity(
                    UnityCallbackManager.json.encodeToString(
                        MegaProductInfosResponse.createFromProductDetails(
                            result.data
                        )
                    ),
                    ""
                )

                is Result.Error -> UnityCallbackManager.onError(result.exception)
                else -> {}
            }
        }
}
