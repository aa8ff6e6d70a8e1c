/*
 * Checks for a stored login, refreshes user info, then reports to Unity. A missing login gives
 * NOT_LOGIN, a failed user-info call gives REFRESH_TOKEN_FAIL, and success sends the login result
 * as JSON.
 */
package com.pribenia.sdk

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.member.GetUserInfoUseCase
import com.pribenia.sdk.exception.MegaException
import kotlinx.serialization.encodeToString

internal suspend fun deliverToken() {
    // A null login result ends here, before any user-info request is made.
    GetLoginResultUseCase().execute() ?: run {
        UnityCallbackManager.onError(
            MegaException(
                MegaException.NOT_LOGIN,
            )
        )
        return
    }
    GetUserInfoUseCase().execute().apply {
        when (this) {
            is Result.Error -> {
                UnityCallbackManager.onError(
                    MegaException(
                        MegaException.REFRESH_TOKEN_FAIL,
                    )
                )
            }

            Result.Loading -> {}
            is Result.Success -> {
                // The login result is read again after the user-info call rather than reusing the
                // first read, so it can still be null here.
                val result = GetLoginResultUseCase().execute()
                if (result == null) {
                    UnityCallbackManager.onError(
                        MegaException(
                            MegaException.NOT_LOGIN,
                        )
                    )
                    return
                } else UnityCallbackManager.callbackToUnity(UnityCallbackManager.json.encodeToString(result), "")
            }

            else -> {}
        }
    }
}
