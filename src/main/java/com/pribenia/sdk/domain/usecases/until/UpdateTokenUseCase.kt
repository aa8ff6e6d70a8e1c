/*
 * Replaces the token and refresh token in the stored login result. It reads the current result,
 * copies it with the new values and saves the copy back through the account repository.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase

class UpdateTokenUseCase {
    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }
    private val getLoginResultUseCase by lazy {
        GetLoginResultUseCase()
    }
    fun execute(
        refreshToken:String,
        token: String,
    ){
        // With no stored login result nothing is saved, so tokens alone never create one.
        getLoginResultUseCase.execute()?.let { loginResult: LoginResult ->
            rep.saveLoginResult(
                loginResult.copy(
                    refreshToken = refreshToken,
                    token = token
                )
            )
        }

    }
}
