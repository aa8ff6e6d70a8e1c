/*
 * Registers an account through the account repository and passes its result stream on, saving the
 * user data as a login result before any success reaches the caller. The repository flow is
 * collected inside a new cold flow, so nothing runs until the caller collects. Loading and Error
 * results pass through unchanged, and a Success without data becomes an Error carrying code -1.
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

class RegisterUseCase {

    /**
     * Read on first access, so Config.unityConfig must be set before the flow from execute is
     * collected.
     */
    val clientId: String by lazy { Config.unityConfig.clientID }

    val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }
    private val saveLoginResultUseCase: SaveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }
    suspend fun execute(
        account: String,
        password: String,
        token: String?,
        tokenType: TokenType,
        oAuthType: OAuthType
    ): Flow<Result<UserResponse>> {
        return flow {
            rep.fetchRegister(
                type = oAuthType,
                clientId = clientId,
                account = account,
                password = password,
                tokenType = tokenType,
                token = token
            ).collect {
                when (it) {
                    Result.Loading -> {
                        emit(Result.Loading)
                    }

                    is Result.Error -> {
                        emit(it)
                    }

                    is Result.Success -> {
                        // Saving comes before emit, so a collector only sees the success once the
                        // login result has been stored.
                        it.data?.let { userData ->
                            saveLoginResultUseCase.execute(userData.toLoginResult(oAuthType))
                            emit(it)
                        } ?: emit(Result.Error(MegaException(-1)))
                    }
                }
            }
        }
    }
}
