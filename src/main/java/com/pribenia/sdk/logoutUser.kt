/*
 * Runs logout, then reports success to Unity with no result check.
 */
package com.pribenia.sdk

import com.pribenia.sdk.domain.usecases.login.LogoutUseCase

internal fun logoutUser() {
    LogoutUseCase().execute()
    UnityCallbackManager.onSuccess()
}
