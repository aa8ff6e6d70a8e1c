/*
 * Sets a new game account on the stored login result and saves it back. When no login result is
 * stored, it throws MegaException with NOT_LOGIN.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.exception.MegaException

class UpdateGameIdLoginResultUseCase {
    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }

    fun execute(gameId: String, token: String?, refreshToken: String?) {
        val loginResult =
            rep.getLoginResult() ?: throw MegaException(MegaException.NOT_LOGIN) // Không tìm thấy thông tin đăng nhập
        // Tokens are replaced only when both are non-null. If either is null, both stored tokens
        // are kept as they were.
        val updatedLoginResult = if (token != null && refreshToken != null) loginResult.copy(
            gameAccount = gameId,
            token = token,
            refreshToken = refreshToken
        ) else loginResult.copy(
            gameAccount = gameId,
        )

        rep.saveLoginResult(updatedLoginResult)
    }
}
