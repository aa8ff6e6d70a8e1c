/*
 * Wraps RechargeApiService.createOrder and returns the raw Response. It fetches the service
 * through getApiService on each call, which defaults to a newly built API.rechargeApiService.
 */
package com.pribenia.sdk.data.datasource.remote

import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.CreateOrderRequest
import retrofit2.Response

class IAPRemoteDataSource(private val getApiService: () -> RechargeApiService = { API.rechargeApiService }) {
    suspend fun fetchCreateOrder(
        body: CreateOrderRequest
    ): Response<ApiResponse<String>> {
        return getApiService().createOrder(
            body = body,
        )
    }
}
