/*
 * Fetches function settings for the configured client ID and stores the server's guest-login flag
 * in the shared Config.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import kotlinx.coroutines.flow.last

class GameFunctionsUseCase(private val rep: AccountRepository = AccountRepositoryImp()
) {
    suspend fun execute() {

        // last() keeps only the flow's final emission; a non-success result or null data leaves
        // IS_OPEN_GUEST unchanged.
        val res = rep.fetchGameFunctions(Config.unityConfig.clientID).last()

        if (res is Result.Success) {
            res.data?.apply {
                Config.IS_OPEN_GUEST = isGuestLoginEnabled()
            }
        }
    }
}
