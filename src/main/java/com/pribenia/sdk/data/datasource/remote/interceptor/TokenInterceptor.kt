package com.pribenia.sdk.data.datasource.remote.interceptor

import com.pribenia.sdk.SDKManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored session token as the Authorization header, unless the request sets one itself
 * (the token refresh sends the refresh token).
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = SDKManager.sp.getLoginResult()?.token
        if (request.header("Authorization") != null || token.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Authorization", token).build())
    }
}
