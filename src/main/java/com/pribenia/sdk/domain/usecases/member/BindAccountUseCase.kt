/*
 * Wraps the repository's bind-account flow. Loading and Error results pass through unchanged. A
 * Success with data first sends its auth_bind_info to UpdateAuthBindInfoUseCase, then re-emits the
 * same result. A Success with null data is turned into an Error. The client ID and both helpers
 * are created lazily on first use.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.domain.usecases.login.UpdateAuthBindInfoUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class BindAccountUseCase {

    val clientId: String by lazy {
        Config.unityConfig.clientID
    }

    val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    private val updateAuthBindInfoUseCase: UpdateAuthBindInfoUseCase by lazy {
        UpdateAuthBindInfoUseCase()
    }

    suspend fun execute(
        account: String,
        password: String,
        oAuthType: OAuthType
    ): Flow<Result<BindAccountResponse>> = flow {
        rep.fetchBindAccount(oAuthType, clientId, account, password).collect {
            when (it) {
                Result.Loading -> {
                    emit(it)
                }

                is Result.Success -> {
                    val result = it.data
                    if (result != null) {
                        // This call finishes before the emit, so collectors see the success only
                        // after the update has returned.
                        updateAuthBindInfoUseCase.execute(result.auth_bind_info)
                        emit(it)
                    } else {
                        // Null data is reported as an Error carrying MegaException(-1) rather than
                        // as an empty success.
                        emit(Result.Error(exception = MegaException(-1)))
                    }
                }

                is Result.Error -> {
                    emit(it)
                }
            }
        }
    }


}
