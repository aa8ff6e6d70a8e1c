/*
 * Relays the repository's deactivate flow, passing Loading and Error results through unchanged. On
 * Success it runs LogoutUseCase before emitting the success, so a collector receives it only after
 * the logout call has returned.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.domain.usecases.login.LogoutUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class DeactivateUseCase {

    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    private val logoutUseCase: LogoutUseCase by lazy {
        LogoutUseCase()
    }

    suspend fun execute(): Flow<Result<String>> = flow {
        rep.fetchDeactivate().collect {
            when (it) {
                Result.Loading -> {
                    emit(it)
                }

                is Result.Success -> {
                    // Logout runs once for each Success item the repository emits.
                    logoutUseCase.execute()
                    emit(it)
                }

                is Result.Error -> {
                    emit(it)
                }
            }
        }
    }
}
