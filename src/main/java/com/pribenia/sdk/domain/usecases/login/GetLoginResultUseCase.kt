/*
 * Reads the stored LoginResult from an AccountRepositoryImp created on first use; a null result is
 * passed through to the caller unchanged.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository

class GetLoginResultUseCase {

    private val rep: AccountRepository by lazy { AccountRepositoryImp() }
    fun execute(): LoginResult? {
        return rep.getLoginResult()
    }

}
