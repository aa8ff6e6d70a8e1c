/*
 * Wraps the repository's OAuth login stream in a cold flow. Loading and error states pass through
 * unchanged. On success, the login result can optionally be saved before the success is emitted
 * again. Nothing runs until a collector starts the flow, including the config read and the
 * repository creation. A success with null data is turned into an error.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class OAuthLoginUseCase {

    /**
     * Read from Config on first access, which happens inside the flow block. The config must
     * therefore be ready when the flow is collected, not when this class is built.
     */
    val clientId: String by lazy {
        Config.unityConfig.clientID
    }

    val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    private val saveLoginResultUseCase: SaveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    suspend fun execute(
        account: String,
        password: String,
        oAuthType: OAuthType,
        saveLoginResult: Boolean = true
    ): Flow<Result<UserResponse>> {
        return flow {
            // States are handled one by one in the order the repository emits them, so collectors
            // see the same sequence.
            rep.fetchOAuthLogin(oAuthType, clientId, account, password).collect {
                when (it) {
                    // Update ui: start loading ui
                    Result.Loading -> emit(it)

                    // Update ui: error
                    is Result.Error -> emit(it)

                    // Update ui: stop loading ui and handle result
                    is Result.Success -> {
                        // Save login result
                        it.data?.also { userResponse ->
                            if (saveLoginResult) {
                                // This runs before the emit below, so a collector gets Success
                                // only after this call returns. When saveLoginResult is false, the
                                // Success is still emitted, just without saving.
                                saveLoginResultUseCase.execute(userResponse.toLoginResult(oAuthType))
                            }
                            // Emit result to ui
                            emit(it)
                        } ?: run {
                            // A Success with null data becomes an error with code -1. Collectors
                            // of this flow therefore never receive a Success with null data.
                            emit(Result.Error(MegaException(code = -1)))
                        }
                    }
                }
            }
        }
    }
}
