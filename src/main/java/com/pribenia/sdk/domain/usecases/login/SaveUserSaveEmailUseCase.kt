/*
 * Saves a user email through an account repository, which callers may pass in and which otherwise
 * defaults to AccountRepositoryImp.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository

internal class SaveUserSaveEmailUseCase(
    private val userRepository: AccountRepository = AccountRepositoryImp()
) {

    fun execute(email: String) {
        userRepository.saveUserEmail(email)
    }
}
