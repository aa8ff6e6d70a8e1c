/*
 * Passes a verify code, new password, token type and token straight to the account repository's
 * reset-password call and returns its flow unchanged.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow

class ResetPasswordUseCase {
    /**
     * Initialize account repository
     * */
    val rep: AccountRepository by lazy {
        // Built on first use and then reused for every call on this instance.
        AccountRepositoryImp()
    }

    /**
     * Call api reset password at [rep]
     * Result return flow action
     * */
    suspend fun execute(
        verifyCode: String,
        password: String,
        tokenType: TokenType,
        token: String
    ): Flow<Result<String>> = rep.fetchResetPassword(verifyCode, password, tokenType, token)

}
