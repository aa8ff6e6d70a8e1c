/*
 * Declares the account and user HTTP endpoints as a Retrofit interface, all under the version
 * prefix. Every path starts with "/", so Retrofit resolves it from the root of the base URL host
 * and drops any path the base URL has. Every method is suspend and returns
 * Response<ApiResponse<T>>, so a non-2xx status comes back as a Response instead of throwing.
 * Nullable captcha headers are simply left off when null.
 */
package com.pribenia.sdk.data.datasource.remote

import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.request.BindGameIdRequest
import com.pribenia.sdk.data.model.api.request.DeleteRequest
import com.pribenia.sdk.data.model.api.request.LoginRequest
import com.pribenia.sdk.data.model.api.request.RegisterRequest
import com.pribenia.sdk.data.model.api.request.ResetPasswordRequest
import com.pribenia.sdk.data.model.api.request.SendVerifyEmailRequest
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.model.api.response.GameFunctionResponse
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.model.api.response.UserInfo
import com.pribenia.sdk.data.model.api.response.UserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiService {
    companion object {
        /**
         * The value must be const because annotation arguments must be compile-time constants.
         * Changing it moves every path below at once.
         */
        const val version = "v1"
    }

    /**
     * Retrofit URL-encodes clientId before putting it in the {clientId} segment.
     */
    @GET("/$version/accounts/guest/{clientId}")
    suspend fun getGuestAccount(
        @Path("clientId") clientId: String,
        @Header("Recaptcha-Token") recaptchaToken: String?,
        @Header("Turnstile-Token") turnstileToken: String?
    ): Response<ApiResponse<GuestResponse>>

    @POST("/$version/accounts/register")
    suspend fun register(
        @Header("Recaptcha-Token") recaptchaToken: String?,
        @Header("Turnstile-Token") turnstileToken: String?,
        @Body body: RegisterRequest
    ): Response<ApiResponse<UserResponse>>

    @POST("/$version/users/login")
    suspend fun login(
        @Header("Recaptcha-Token") recaptchaToken: String?,
        @Header("Turnstile-Token") turnstileToken: String?,
        @Body body: LoginRequest
    ): Response<ApiResponse<UserResponse>>

    /**
     * The Authorization header here carries the refresh token given by the caller, not one the
     * method builds.
     */
    @POST("/$version/users/refresh/token")
    suspend fun refreshToken(
        @Header("Authorization") refreshToken: String
    ): Response<ApiResponse<RefreshTokenResponse>>

    /**
     * BindGameIdRequest is serialized as the JSON body by the converter set in API.
     */
    @POST("/$version/users/game-id/bind")
    suspend fun bindGameId(
        @Body body: BindGameIdRequest
    ): Response<ApiResponse<BindGameIdResponse>>

    @POST("/$version/users/account/bind")
    suspend fun bindAccount(
        @Body body: LoginRequest
    ): Response<ApiResponse<BindAccountResponse>>

    @GET("/$version/users/info")
    suspend fun getUserInfo(): Response<ApiResponse<UserInfo>>

    @PUT("/$version/users/deactivate")
    suspend fun deactivate(): Response<ApiResponse<String>>

    @HTTP(method = "DELETE", path = "/$version/accounts", hasBody = true)
    suspend fun deleteAccount(
        @Body body: DeleteRequest
    ): Response<ApiResponse<String>>

    @POST("/$version/users/login-oauth")
    suspend fun oAuthLogin(
        @Body body: LoginRequest
    ): Response<ApiResponse<UserResponse>>

    @POST("/$version/accounts/register-oauth")
    suspend fun oAuthRegister(
        @Body body: RegisterRequest
    ): Response<ApiResponse<UserResponse>>

    /**
     * This call sits under accounts/reset and accepts either captcha header, like login and
     * register.
     */
    @POST("/$version/accounts/reset/email/verify")
    suspend fun sendVerifyEmail(
        @Header("Recaptcha-Token") recaptchaToken: String?,
        @Header("Turnstile-Token") turnstileToken: String?,
        @Body body: SendVerifyEmailRequest
    ): Response<ApiResponse<SendVerifyEmailResponse>>

    @POST("/$version/accounts/reset/password")
    suspend fun resetPassword(
        @Header("Recaptcha-Token") recaptchaToken: String?,
        @Header("Turnstile-Token") turnstileToken: String?,
        @Body body: ResetPasswordRequest
    ): Response<ApiResponse<String>>

    @GET("/$version/accounts/functions/games/{client_id}")
    suspend fun gameFunctions(
        @Path("client_id") clientId: String,
    ): Response<ApiResponse<GameFunctionResponse>>
}
