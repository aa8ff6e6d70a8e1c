/*
 * Registers an account and then binds a game id, reporting both steps as one flow of results. It
 * reads the current login first, then runs registration and binding in order. It skips each inner
 * flow's leading Loading values and keeps only its last result. It stops at the first error and
 * turns a failed bind into one of two MegaException errors.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

class RegisterAndBindGameIdUseCase {
    private val loginResultUseCase by lazy {
        GetLoginResultUseCase()
    }

    private val registerUseCase by lazy {
        RegisterUseCase()
    }

    private val bindGameIdUseCase by lazy {
        BindGameIdUseCase()
    }

    private val logoutUseCase by lazy {
        LogoutUseCase()
    }

    private val saveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    suspend fun execute(
        account: String,
        password: String,
        token: String?,
        tokenType: TokenType,
        oAuthType: OAuthType
    ): Flow<Result<BindGameIdResponse>> = flow {
        emit(Result.Loading)
        // Read before registering, so this is the login restored if binding fails.
        val loginResult = loginResultUseCase.execute()
        // Only a guest login's token is carried over to bind the game id
        val registerToken = if (
            loginResult != null
            && loginResult.isGuestUser()
        ) {
            loginResult.token
        } else {
            ""
        }
        // last() waits for the inner flow to complete and throws if nothing but Loading was
        // emitted.
        val registerResult = registerUseCase.execute(
            account, password, token, tokenType, oAuthType
        ).dropWhile {
            it == Result.Loading
        }.last()
        // A registration error ends the flow here, with no bind attempt and no logout.
        if (registerResult is Result.Error) {
            emit(registerResult)
            return@flow
        }
        val bindResult = bindGameIdUseCase.execute(
            registerToken
        ).dropWhile {
            it == Result.Loading
        }.last()
        if (bindResult is Result.Error) {
            // Without a guest token the session is dropped; otherwise the guest login is restored
            if (registerToken.isBlank()) {
                logoutUseCase.execute()
                emit(Result.Error(MegaException(MegaException.ERROR_TRY_RELOGIN)))
            } else {
                saveLoginResultUseCase.execute(
                    loginResult!!
                )
                emit(Result.Error(MegaException(MegaException.ACCOUNT_ALREADY_BINDING_GAME)))
            }
        } else {
            // On success the bind response is passed through unchanged.
            emit(bindResult)
        }
    }
}
