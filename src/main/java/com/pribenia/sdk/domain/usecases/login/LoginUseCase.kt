/*
 * Logs in through the repository with the given credentials, token and OAuth type, and relays its
 * results. Loading and Error pass through unchanged. A success with data is converted by
 * toLoginResult(oAuthType) and saved, and then the same success is emitted. A success with null
 * data becomes an error with code -1. The repository, the save use case and clientId are created
 * lazily, on first access.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoginUseCase {
    val clientId by lazy { Config.unityConfig.clientID }

    val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    internal val saveLoginResultUseCase: SaveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    suspend fun execute(
        account: String,
        password: String,
        token: String,
        tokenType: TokenType,
        oAuthType: OAuthType
    ): Flow<Result<UserResponse>> {
        return flow {
            rep.fetchLogin(
                type = oAuthType,
                clientId = clientId,
                account = account,
                password = password,
                tokenType = tokenType,
                token = token
            ).collect { result ->
                when (result) {
                    is Result.Error -> {
                        emit(result)
                    }

                    Result.Loading -> {
                        emit(result)
                    }

                    is Result.Success -> {
                        // Saving comes before the emit, so collectors see the success only after
                        // it is stored. If saving throws, the exception ends the flow and the
                        // success is never emitted.
                        result.data?.let { data ->
                            saveLoginResultUseCase.execute(data.toLoginResult(oAuthType))
                            emit(result)
                        } ?: run { emit(Result.Error(MegaException(-1))) }

                    }
                }
            }
        }
    }
}
