package com.pribenia.sdk

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import kotlinx.coroutines.flow.FlowCollector

// Drains the refresh flow; a failed refresh is thrown to refreshTokenAction, which reports it.
internal object RefreshTokenCollector: FlowCollector<Result<RefreshTokenResponse>> {
    override suspend fun emit(value: Result<RefreshTokenResponse>) {
        if (value is Result.Error) throw value.exception
    }

}
