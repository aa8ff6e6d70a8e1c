/*
 * Returns what GetLoginResultUseCase yields, which may be null.
 */
package com.pribenia.sdk

import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase

internal fun setupLoginResultAction(): LoginResult? {
    return GetLoginResultUseCase().execute()
}
