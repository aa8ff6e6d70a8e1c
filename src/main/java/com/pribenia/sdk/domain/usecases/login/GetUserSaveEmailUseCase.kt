/*
 * Returns the user's email as given by the injected AccountRepository, which defaults to a new
 * AccountRepositoryImp when none is passed.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository

class GetUserSaveEmailUseCase(
    private val userRepository: AccountRepository = AccountRepositoryImp()
) {
    fun execute(): String {
        return userRepository.getUserEmail()
    }
}
