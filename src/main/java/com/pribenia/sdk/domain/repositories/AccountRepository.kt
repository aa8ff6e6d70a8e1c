/*
 * Declares the account operations the SDK depends on: synchronous reads and writes of a locally
 * kept login result and user email, a logout, and suspend network calls. Every fetch call except
 * fetchDeleteAccount returns a Flow of Result, so callers collect it and branch on the wrapped
 * outcome. fetchDeleteAccount returns nothing, so its callers get no result to inspect.
 */
package com.pribenia.sdk.domain.repositories

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.model.api.response.GameFunctionResponse
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.model.api.response.UserInfo
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow

interface AccountRepository {
    /**
     * The nullable return means callers must handle the case where no login result is available.
     */
    fun getLoginResult(): LoginResult?
    fun getUserEmail(): String

    fun saveUserEmail(email: String)
    fun saveLoginResult(loginResult: LoginResult)
    fun logout()


    /**
     * Takes the provider type, client id and credentials; unlike fetchLogin it has no optional
     * token pair.
     */
    suspend fun fetchOAuthLogin( type: OAuthType,clientId: String,  account: String, password: String): Flow<Result<UserResponse>>

    suspend fun fetchOAuthRegister( type: OAuthType,clientId: String,  account: String, password: String): Flow<Result<UserResponse>>
    /**
     * The token type and token are nullable and passed together alongside the verification code
     * and new password.
     */
    suspend fun fetchResetPassword(verifyCode: String, password: String, tokenType: TokenType?, token: String?): Flow<Result<String>>

    suspend fun fetchRefreshToken(refreshToken: String): Flow<Result<RefreshTokenResponse>>
    suspend fun fetchGuest( clientId: String, tokenType: TokenType?, token: String?): Flow<Result<GuestResponse>>
    suspend fun fetchBindGameId(guestToken: String): Flow<Result<BindGameIdResponse>>
    suspend fun fetchUserInfo():Flow<Result<UserInfo>>
    suspend fun fetchDeactivate(): Flow<Result<String>>
    suspend fun fetchDeleteAccount(  user_id: String)
    suspend fun fetchGameFunctions( clientId: String): Flow<Result<GameFunctionResponse>>
    suspend fun fetchBindAccount( type: OAuthType,clientId: String,  account: String, password: String):Flow<Result<BindAccountResponse>>
    /**
     * The token pair defaults to null, so callers may omit it.
     */
    suspend fun fetchLogin( type: OAuthType,clientId: String,  account: String, password: String, tokenType: TokenType? = null, token: String? = null):Flow<Result<UserResponse>>
    suspend fun fetchRegister( type: OAuthType,clientId: String,  account: String, password: String, tokenType: TokenType? = null, token: String? = null):Flow<Result<UserResponse>>
    /**
     * Language and platform are sent as integer codes.
     */
    suspend fun fetchSendVerifyEmail( email: String,  language: Int,platform:Int, tokenType: TokenType? = null, token: String? = null):Flow<Result<SendVerifyEmailResponse>>
}
