/*
 * Refreshes the token, then reports success or an error to Unity.
 */
package com.pribenia.sdk

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.domain.usecases.until.RefreshTokenUseCase

internal suspend fun refreshTokenAction() {
    val useCase = RefreshTokenUseCase()
    val result = useCase.execute()
    try {
        result.collect(RefreshTokenCollector)
    } catch (e: MegaException) {
        UnityCallbackManager.onError(e)
        // Returning early keeps a failed refresh from also sending a success reply.
        return
    }

    UnityCallbackManager.onSuccess()
}
