/*
 * Retrofit interface for the recharge host with one POST that creates an order. Its leading "/"
 * makes the path /v1/games/orders from the host root.
 */
package com.pribenia.sdk.data.datasource.remote

import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.CreateOrderRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RechargeApiService {
    companion object {
        const val version = "v1"
    }

    @POST("/$version/games/orders")
    suspend fun createOrder(
        @Body body: CreateOrderRequest
    ): Response<ApiResponse<String>>
}
