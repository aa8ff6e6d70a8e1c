/*
 * Turns the repository's user-info flow into one suspended result.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.UserInfo
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.last

class GetUserInfoUseCase {
    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    /**
     * Skips leading Loading items and waits for the flow to finish, returning its last item; an
     * empty flow makes last() throw.
     */
    suspend fun execute(): Result<UserInfo> = rep.fetchUserInfo().dropWhile {
        it == Result.Loading
    }.last()

}
