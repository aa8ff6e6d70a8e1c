/*
 * Asks the account repository to send a verification email and returns the repository's result
 * flow unchanged. Language and platform fall back to defaults when the caller omits them.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.SendVerifyEmailResponse
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow

class SendVerifyEmailUseCase {
    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }
    private val getLanguageCodeIntUseCase by lazy {
        GetLanguageCodeIntUseCase()
    }

    /**
     * The language default is evaluated on each call that omits it, so it follows the current
     * language code. A null email is passed on as an empty string rather than rejected.
     */
    suspend fun execute(
        email: String?,
        language: Int = getLanguageCodeIntUseCase.execute(),
        platform: Int = 0,
        tokenType: TokenType?,
        token: String?
    ): Flow<Result<SendVerifyEmailResponse?>> {
        return rep.fetchSendVerifyEmail(
            email.orEmpty(),
            language,
            platform,
            tokenType,
            token
        )
    }
}
