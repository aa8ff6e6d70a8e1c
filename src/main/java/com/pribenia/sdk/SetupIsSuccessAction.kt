/*
 * Runs Config.setup and reports whether it succeeded, sending setup errors to Unity.
 */
package com.pribenia.sdk

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.exception.MegaException

internal suspend fun setupIsSuccessAction(clientID: String, environmentType: Long): Boolean {
    return try {
        Config.setup(clientID, environmentType)
        true
    } catch (e: MegaException) {
        UnityCallbackManager.onError(e)
        false
    }
}
