/*
 * Exposes ApiService's account and user endpoints as suspend calls that return the raw Retrofit
 * Response. HTTP status checks and unwrapping of the ApiResponse envelope are left to callers. The
 * service comes from getApiService on every call. It defaults to API.apiService, which builds a
 * new client on each read, and a test can pass a lambda that returns a fake. Calls that take
 * tokenType and token fill at most one captcha header, and a null tokenType sends neither.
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
import com.pribenia.sdk.presentation.util.TokenType
import retrofit2.Response

// A Google token is sent as the reCAPTCHA header, a CF token as the Turnstile header.
internal class AccountRemoteDataSource(private val getApiService: () -> ApiService = { API.apiService }) {
    // Example: with tokenType Google and token "abc", recaptchaToken is "abc" and turnstileToken
    // is null. Retrofit skips null header values, so only Recaptcha-Token goes out.
    suspend fun fetchGuestAccount(
        clientId: String,
        tokenType: TokenType?,
        token: String?,
    ): Response<ApiResponse<GuestResponse>> {
        return getApiService().getGuestAccount(
            clientId = clientId,
            recaptchaToken = if (tokenType == TokenType.Google) token else null,
            turnstileToken = if (tokenType == TokenType.CF) token else null,
        )
    }

    // Registration uses the same captcha mapping as the guest call, with the RegisterRequest sent
    // as the JSON body.
    suspend fun fetchRegister(
        body: RegisterRequest,
        tokenType: TokenType?,
        token: String?,
    ): Response<ApiResponse<UserResponse>> {
        return getApiService().register(
            recaptchaToken = if (tokenType == TokenType.Google) token else null,
            turnstileToken = if (tokenType == TokenType.CF) token else null,
            body = body,
        )
    }

    suspend fun fetchLogin(
        body: LoginRequest,
        tokenType: TokenType?,
        token: String?,
    ): Response<ApiResponse<UserResponse>> {
        return getApiService().login(
            recaptchaToken = if (tokenType == TokenType.Google) token else null,
            turnstileToken = if (tokenType == TokenType.CF) token else null,
            body = body,
        )
    }

    // Account binding sends a LoginRequest body and no captcha header, unlike fetchLogin.
    suspend fun fetchBindAccount(
        body: LoginRequest,
    ): Response<ApiResponse<BindAccountResponse>> {
        return getApiService().bindAccount(
            body = body,
        )
    }

    // This call has no arguments or body. The request carries only what the client's interceptors
    // add.
    suspend fun fetchDeactivate(): Response<ApiResponse<String>> {
        return getApiService().deactivate()
    }

    // The DeleteRequest travels as the body of a DELETE request, which ApiService declares through
    // @HTTP.
    suspend fun fetchDeleteAccount(
        body: DeleteRequest,
    ): Response<ApiResponse<String>> {
        return getApiService().deleteAccount(
            body = body,
        )
    }

    suspend fun fetchBindGameId(
        body: BindGameIdRequest,
    ): Response<ApiResponse<BindGameIdResponse>> {
        return getApiService().bindGameId(
            body = body,
        )
    }

    suspend fun fetchUserInfo(): Response<ApiResponse<UserInfo>> {
        return getApiService().getUserInfo()
    }

    // OAuth login reuses LoginRequest but sends no captcha header, unlike fetchLogin.
    suspend fun fetchOAuthLogin(
        body: LoginRequest,
    ): Response<ApiResponse<UserResponse>> {
        return getApiService().oAuthLogin(
            body = body,
        )
    }

    // OAuth registration reuses RegisterRequest with no captcha header, unlike fetchRegister.
    suspend fun fetchOAuthRegister(
        body: RegisterRequest,
    ): Response<ApiResponse<UserResponse>> {
        return getApiService().oAuthRegister(
            body = body,
        )
    }

    // The verify-email request is the only one here that returns SendVerifyEmailResponse, and it
    // uses the same Google/CF header mapping.
    suspend fun fetchVerifyEmail(
        body: SendVerifyEmailRequest,
        tokenType: TokenType?,
        token: String?,
    ): Response<ApiResponse<SendVerifyEmailResponse>> {
        return getApiService().sendVerifyEmail(
            recaptchaToken = if (tokenType == TokenType.Google) token else null,
            turnstileToken = if (tokenType == TokenType.CF) token else null,
            body = body,
        )
    }

    // The string is sent verbatim as the whole Authorization header value. Any scheme prefix must
    // already be part of refreshToken.
    suspend fun fetchRefreshToken(
        refreshToken: String,
    ): Response<ApiResponse<RefreshTokenResponse>> {
        return getApiService().refreshToken(
            refreshToken = refreshToken,
        )
    }

    // Password reset returns a String payload inside ApiResponse and uses the same captcha
    // mapping.
    suspend fun fetchResetPassword(
        body: ResetPasswordRequest,
        tokenType: TokenType?,
        token: String?,
    ): Response<ApiResponse<String>> {
        return getApiService().resetPassword(
            recaptchaToken = if (tokenType == TokenType.Google) token else null,
            turnstileToken = if (tokenType == TokenType.CF) token else null,
            body = body,
        )
    }

    // clientId is placed in the URL path, not in a header or body.
    suspend fun fetchGameFunctions(
        clientId: String,
    ): Response<ApiResponse<GameFunctionResponse>> {
        return getApiService().gameFunctions(
            clientId = clientId,
        )
    }
}
