/*
 * Turns the repository's guest-login stream into a stream of the same results, with one side
 * effect: when a success carries data, a guest LoginResult is saved before that success is passed
 * on. Loading and error results are forwarded unchanged, and a success whose data is null is
 * replaced by an error with code -1. The repository, the save use case and clientId are each
 * created lazily, on first access.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.GuestResponse
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GuestLoginUseCase {
    internal val saveLoginResultUseCase: SaveLoginResultUseCase by lazy {
        SaveLoginResultUseCase()
    }

    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    val clientId by lazy {
        Config.unityConfig.clientID
    }

    suspend fun execute(tokenType: TokenType, token: String): Flow<Result<GuestResponse>> {
        return flow {
            // Because this call sits inside the flow builder, the guest request starts only when a
            // caller collects the returned flow, and it runs again for each new collection.
            rep.fetchGuest(clientId, tokenType, token).collect { result ->
                when (result) {
                    is Result.Error -> {
                        emit(result)
                    }

                    Result.Loading -> {
                        emit(result)
                    }

                    is Result.Success -> {
                        result.data?.let { data ->
                            saveLoginResultUseCase.execute(
                                LoginResult(
                                    isGuest = true,
                                    token = data.token,
                                    refreshToken = "",
                                    gameAccount = data.guest_account,
                                    authKind = OAuthType.GUEST.id
                                )
                            )
                            emit(result)
                        } ?: run { emit(Result.Error(MegaException(-1))) }

                    }
                }
            }
        }
    }
}
