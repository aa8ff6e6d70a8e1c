/*
 * Logs the current account out by delegating to an AccountRepositoryImp that is created lazily on
 * first use.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository

class LogoutUseCase {
    private val rep: AccountRepository by lazy { AccountRepositoryImp() }

    fun execute(
    ) = rep.logout()
}
