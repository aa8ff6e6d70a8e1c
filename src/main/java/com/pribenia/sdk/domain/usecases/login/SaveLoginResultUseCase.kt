/*
 * Stores a login result through an account repository that is created lazily on the first execute
 * call.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository

class SaveLoginResultUseCase {

    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    fun execute(loginResult: LoginResult) {
        rep.saveLoginResult(loginResult)
    }

}
