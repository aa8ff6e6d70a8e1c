/*
 * Binds a guest session to a game id by relaying the repository's bind flow, storing the returned
 * game id and tokens on success and logging out on failure. Nothing runs until the returned flow
 * is collected, and each upstream result maps to one emitted result.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.exception.MegaException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BindGameIdUseCase {

    val rep: AccountRepository by lazy { AccountRepositoryImp() }
    private val updateGameIdLoginResultUseCase : UpdateGameIdLoginResultUseCase by lazy {  UpdateGameIdLoginResultUseCase()}
    private val logoutUseCase: LogoutUseCase by lazy { LogoutUseCase() }
    @Suppress("RedundantSuspendModifier")
    suspend fun execute(guestToken: String): Flow<Result<BindGameIdResponse>> {
        return flow {
            rep.fetchBindGameId(guestToken).collect { result ->
                when (result) {
                    is Result.Error -> {
                        // Logout runs before the error is emitted, and callers always get
                        // ERROR_TRY_RELOGIN rather than the upstream error itself.
                        logoutUseCase.execute()
                        emit(Result.Error(MegaException(MegaException.ERROR_TRY_RELOGIN)))
                    }

                    Result.Loading -> {
                        emit(result)
                    }

                    is Result.Success -> {
                        // The game id and tokens are saved before Success is passed on; a Success
                        // without data becomes an Error with code -1.
                        result.data?.let {
                            updateGameIdLoginResultUseCase.execute(it.game_id, it.token, it.refresh_token)
                            emit(result)
                        } ?: run {
                            emit(Result.Error(MegaException(-1)))
                        }

                    }
                }
            }
        }
    }
}
