package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.data.datasource.local.AccountLocalDataSource
import com.pribenia.sdk.data.datasource.remote.AccountRemoteDataSource
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.flow.MegaApiFlow
import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.ApiResult
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.model.api.response.GameFunctionResponse
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.model.api.response.UserInfo
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow

import retrofit2.Response

/**
 * Each dependency defaults to a new instance, so the class can be built with no arguments; only
 * the injected apiFlow decides how the canned responses turn into flow results.
 */
class FakeAccountRepositoryImp(
    private val remoteSource: AccountRemoteDataSource = AccountRemoteDataSource(),
    private val localSource: AccountLocalDataSource = AccountLocalDataSource(),
    private val apiFlow: MegaApiFlow = MegaApiFlow()
): AccountRepository {

    override fun saveLoginResult(loginResult: LoginResult) {
        TODO("Not yet implemented")
    }

    override fun getLoginResult(): LoginResult {
        TODO("Not yet implemented")
    }

    override fun logout() {
        TODO("Not yet implemented")
    }

    override fun getUserEmail(): String {
        TODO("Not yet implemented")
    }

    override fun saveUserEmail(email: String) {
        TODO("Not yet implemented")
    }

    override suspend fun fetchRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<UserResponse>> {
        return apiFlow.apiFlow {
            throw NotImplementedError()
        }
    }

    override suspend fun fetchLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<UserResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchBindAccount(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<BindAccountResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchDeleteAccount(user_id: String) {
        TODO("Not yet implemented")
    }

    override suspend fun fetchOAuthLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchOAuthRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchBindGameId(guestToken: String): Flow<Result<BindGameIdResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchSendVerifyEmail(
        email: String,
        language: Int,
        platform: Int,
        tokenType: TokenType,
        token: String
    ): Flow<Result<SendVerifyEmailResponse>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchResetPassword(
        verifyCode: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<String>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchGuest(
        clientId: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<GuestResponse>> {
        // Response.success yields an HTTP 200 response whose body is this ApiResponse. Any failure
        // the caller sees therefore comes from how apiFlow treats code 311 or the null data, not
        // from the HTTP status.
        return apiFlow.apiFlow { Response.success(ApiResponse(null, ApiResult(code = 311, msg = "Fake Response"))) }
    }

    override suspend fun fetchDeactivate(): Flow<Result<String>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchUserInfo(): Flow<Result<UserInfo>> {
        TODO("Not yet implemented")
    }

    override suspend fun fetchRefreshToken(refreshToken: String): Flow<Result<RefreshTokenResponse>> {
        // The canned body is the same as in fetchGuest. Unlike fetchGuest, apiFlow is called with
        // false as its first argument instead of its default, so that flag is the only difference
        // between the two fake flows.
        return apiFlow.apiFlow(false) { Response.success(ApiResponse(null, ApiResult(code = 311, msg = "Fake Response"))) }
    }

    override suspend fun fetchGameFunctions(clientId: String): Flow<Result<GameFunctionResponse>> {
        TODO("Not yet implemented")
    }

}
