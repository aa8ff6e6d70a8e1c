/*
 * Reads the refresh token from the login result, calls the refresh-token API and relays its
 * Loading and Error items downstream. A successful response with data has its refresh token and
 * token handed to UpdateTokenUseCase before the success item is emitted, so collectors see it only
 * after that call returns. With no refresh token, one NOT_LOGIN error is emitted and the API is
 * not called.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.exception.MegaException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RefreshTokenUseCase {
    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    private val getLoginResultUseCase: GetLoginResultUseCase by lazy {
        GetLoginResultUseCase()
    }

    private val updateTokenUseCase: UpdateTokenUseCase by lazy {
        UpdateTokenUseCase()
    }

    /**
     * Work starts only when the flow is collected, and each collection repeats the lookup and the
     * API call.
     */
    suspend fun execute(): Flow<Result<RefreshTokenResponse>> = flow {
        val loginResult = getLoginResultUseCase.execute()
        val refreshToken = loginResult?.refreshToken

        /**
         * Return error when refresh token is null
         * */
        if (refreshToken == null) {
            emit(Result.Error(MegaException(MegaException.NOT_LOGIN)))
            return@flow
        }

        /**
         * Call API refreshToken
         * */
        rep.fetchRefreshToken(refreshToken).collect {
            when (it) {
                is Result.Error -> {
                    /**
                     * Forward error result
                     * */
                    emit(it)
                }

                Result.Loading -> {
                    emit(it)
                }

                is Result.Success -> {
                    /**
                     * Update new token
                     * */
                    val data = it.data
                    // A success without data becomes a REFRESH_TOKEN_FAIL error instead.
                    if (data == null) {
                        emit(Result.Error(MegaException(MegaException.REFRESH_TOKEN_FAIL)))
                    } else {
                        updateTokenUseCase.execute(data.refresh_token, data.token)
                        emit(it)
                    }
                }
            }
        }
    }
}
