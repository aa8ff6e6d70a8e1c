/*
 * Asks the repository to delete the logged-in user's account by user ID, and returns without any
 * call when there is no login result or user ID.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository

internal class DeleteUserUseCase {

    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    suspend fun execute(){
        val user = rep.getLoginResult()
        user?.userId?.let {
            rep.fetchDeleteAccount(it)
        }
    }
}
