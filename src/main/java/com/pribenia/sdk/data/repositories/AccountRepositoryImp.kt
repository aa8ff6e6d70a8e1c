/*
 * Implements AccountRepository by turning each account operation into a request object and passing
 * it to AccountRemoteDataSource inside MegaApiFlow.apiFlow, which hands the caller a Flow of
 * Result. The OAuthType argument is sent as its id in auth_kind, and optional tokenType/token
 * pairs are forwarded unchanged. The login-result, email and logout methods are plain synchronous
 * calls to AccountLocalDataSource with no flow around them. Two remote calls stand apart:
 * fetchDeleteAccount runs without apiFlow, and fetchRefreshToken turns off apiFlow's
 * isNeedRefreshToken.
 */
package com.pribenia.sdk.data.repositories

import com.pribenia.sdk.data.datasource.local.AccountLocalDataSource
import com.pribenia.sdk.data.datasource.remote.AccountRemoteDataSource
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.datasource.remote.flow.MegaApiFlow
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
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType

import kotlinx.coroutines.flow.Flow

/**
 * Each collaborator is built with its no-argument constructor unless the caller supplies one, so
 * other data sources or a different MegaApiFlow can be passed in.
 */
internal class AccountRepositoryImp(
    private val remoteSource: AccountRemoteDataSource = AccountRemoteDataSource(),
    private val localSource: AccountLocalDataSource = AccountLocalDataSource(),
    private val apiFlow: MegaApiFlow = MegaApiFlow()
) : AccountRepository {
    override suspend fun fetchRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType?,
        token: String?
    ): Flow<Result<UserResponse>> = apiFlow.apiFlow {
        // Registration always sends birthday 0 and an empty nickname. Only account, auth_kind,
        // client_id and password come from the caller.
        remoteSource.fetchRegister(
            RegisterRequest(
                account = account,
                auth_kind = type.id,
                birthday = 0L,
                client_id = clientId,
                nickname = "",
                password = password
            ),
            tokenType,
            token
        )
    }

    /**
     * The request carries account, auth_kind, client_id and password, while tokenType and token go
     * as separate arguments to the remote call.
     */
    override suspend fun fetchLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String,
        tokenType: TokenType?,
        token: String?
    ): Flow<Result<UserResponse>> = apiFlow.apiFlow {
        remoteSource.fetchLogin(
            LoginRequest(
                account = account,
                auth_kind = type.id,
                client_id = clientId,
                password = password
            ), tokenType, token
        )
    }

    /**
     * Binding reuses the LoginRequest shape with the same four fields as login, but takes no
     * tokenType or token.
     */
    override suspend fun fetchBindAccount(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<BindAccountResponse>> = apiFlow.apiFlow {
        remoteSource.fetchBindAccount(
            LoginRequest(
                account = account,
                auth_kind = type.id,
                client_id = clientId,
                password = password
            )
        )
    }

    /**
     * This is the only remote call here not wrapped in apiFlow and with no Flow returned. The
     * request runs directly in the caller's coroutine, and the caller gets nothing back to
     * observe.
     */
    override suspend fun fetchDeleteAccount(
        user_id: String
    ) {
        remoteSource.fetchDeleteAccount(
           DeleteRequest(user_id)
        )
    }

    /**
     * Uses the same LoginRequest as fetchLogin but goes to the OAuth login endpoint and passes no
     * token arguments.
     */
    override suspend fun fetchOAuthLogin(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>> = apiFlow.apiFlow {
        remoteSource.fetchOAuthLogin(
            LoginRequest(
                account = account,
                auth_kind = type.id,
                client_id = clientId,
                password = password
            )
        )
    }

    /**
     * Builds the same RegisterRequest as fetchRegister, with birthday 0 and an empty nickname, but
     * sends no tokenType or token.
     */
    override suspend fun fetchOAuthRegister(
        type: OAuthType,
        clientId: String,
        account: String,
        password: String
    ): Flow<Result<UserResponse>> = apiFlow.apiFlow {
        remoteSource.fetchOAuthRegister(
            RegisterRequest(
                account = account,
                auth_kind = type.id,
                birthday = 0L,
                client_id = clientId,
                nickname = "",
                password = password
            )
        )
    }

    /**
     * Email, language and platform go into the request body unchanged, so the Int codes for
     * language and platform must already match what the remote side expects.
     */
    override suspend fun fetchSendVerifyEmail(
        email: String,
        language: Int,
        platform: Int,
        tokenType: TokenType?,
        token: String?
    ): Flow<Result<SendVerifyEmailResponse>> = apiFlow.apiFlow {
        remoteSource.fetchVerifyEmail(
            SendVerifyEmailRequest(
                email = email,
                language = language,
                platform = platform
            ),
            tokenType,
            token
        )
    }

    override suspend fun fetchResetPassword(
        verifyCode: String,
        password: String,
        tokenType: TokenType?,
        token: String?
    ): Flow<Result<String>> =
        apiFlow.apiFlow {
            // The verifyCode parameter fills the request body's verify_code field. The separate token
            // parameter is passed alongside tokenType, so the two must not be swapped.
            remoteSource.fetchResetPassword(
                ResetPasswordRequest(
                    verify_code = verifyCode,
                    password = password
                ),
                tokenType,
                token
            )
        }

    /**
     * The guest token travels in the request body as guest_token, not as a tokenType/token pair.
     */
    override suspend fun fetchBindGameId(guestToken: String): Flow<Result<BindGameIdResponse>> =
        apiFlow.apiFlow {
            remoteSource.fetchBindGameId(
                BindGameIdRequest(guest_token = guestToken)
            )
        }

    /**
     * No request object is built: clientId goes to the remote source as a bare string, next to the
     * optional token pair.
     */
    override suspend fun fetchGuest(
        clientId: String,
        tokenType: TokenType?,
        token: String?
    ): Flow<Result<GuestResponse>> =
        apiFlow.apiFlow {
            remoteSource.fetchGuestAccount(clientId, tokenType, token)
        }

    override suspend fun fetchDeactivate(): Flow<Result<String>> =
        apiFlow.apiFlow {
            remoteSource.fetchDeactivate()
        }

    override suspend fun fetchUserInfo(): Flow<Result<UserInfo>> = apiFlow.apiFlow {
        remoteSource.fetchUserInfo()
    }

    /**
     * This is the only call that passes isNeedRefreshToken = false, and every other remote call
     * here uses apiFlow's default. The refresh token arrives as a named argument rather than
     * inside a request body.
     */
    override suspend fun fetchRefreshToken(refreshToken: String): Flow<Result<RefreshTokenResponse>> =
        apiFlow.apiFlow(isNeedRefreshToken = false) {
            remoteSource.fetchRefreshToken(refreshToken = refreshToken)
        }

    /**
     * clientId is passed straight through, so each client id yields its own function list from the
     * remote side.
     */
    override suspend fun fetchGameFunctions(clientId: String): Flow<Result<GameFunctionResponse>> =
        apiFlow.apiFlow {
            remoteSource.fetchGameFunctions(clientId)
        }

    /**
     * A synchronous write that goes straight to local storage with no network call. getLoginResult
     * reads back whatever was saved here.
     */
    override fun saveLoginResult(loginResult: LoginResult) {
        localSource.saveLoginResult(loginResult)
    }

    /**
     * Returns a nullable LoginResult, so callers must handle the case where the local source has
     * nothing to give.
     */
    override fun getLoginResult(): LoginResult? {
        return localSource.getLoginResult()
    }

    /**
     * Unlike getLoginResult, this returns a non-null String, so an absent email must be
     * represented inside the local source.
     */
    override fun getUserEmail(): String {
        return localSource.getUserEmail()
    }

    override fun saveUserEmail(email: String) {
        localSource.saveUserEmail(email)
    }

    /**
     * Logout only calls the local source. It makes no remote request.
     */
    override fun logout() {
        localSource.logout()
    }
}
