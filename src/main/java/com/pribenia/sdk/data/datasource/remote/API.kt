/*
 * Builds Retrofit service proxies for two hosts read from Config.apiConfig: host for account calls
 * and recharge_host for orders. Each read of apiService or rechargeApiService runs the whole chain
 * again. createRetrofitClient sets the base URL and a converter built on JSON.ignoreJson, then
 * asks createOkHttpClient for a fresh client carrying the given interceptors. Because nothing is
 * cached, a host change in Config takes effect on the next read.
 */
package com.pribenia.sdk.data.datasource.remote

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.datasource.remote.interceptor.TokenInterceptor
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object API {
    /**
     * Interceptors are added in array order, so the first one sees the request first. callTimeout
     * limits a whole call to 30 seconds, while readTimeout limits each single read.
     */
    private fun createOkHttpClient(vararg interceptors: Interceptor): OkHttpClient {
        // Built but not attached to the client.
        val loggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        val okHttpClientBuilder = OkHttpClient.Builder().apply {
            interceptors.forEach { addInterceptor(it) }
            callTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
        }
        return okHttpClientBuilder.build()
    }

    private fun createRetrofitClient(baseUrl: String, vararg interceptors: Interceptor): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(
                JSON.ignoreJson.asConverterFactory("application/json".toMediaType())
            )
            .client(createOkHttpClient(*interceptors))
            .build()
    }

    /**
     * This is a getter, not a stored value, so every read makes a new Retrofit and OkHttpClient.
     * Callers that keep the returned proxy reuse one client.
     */
    val apiService: ApiService
        get() = createRetrofitClient(
            baseUrl = Config.apiConfig.host,
            interceptors = arrayOf(
                TokenInterceptor()
            )
        ).create(ApiService::class.java)

    val rechargeApiService: RechargeApiService
        get() = createRetrofitClient(
            baseUrl = Config.apiConfig.recharge_host,
            interceptors = arrayOf(
                TokenInterceptor()
            )
        ).create(RechargeApiService::class.java)
}
