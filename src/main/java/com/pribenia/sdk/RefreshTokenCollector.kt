package com.pribenia.sdk

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.RefreshTokenResponse
import kotlinx.coroutines.flow.FlowCollector

// Drains the refresh flow; the outcome itself is not reported to Unity.
internal object RefreshTokenCollector: FlowCollector<Result<RefreshTokenResponse>> {
    /**
     * Left empty: every emitted result is dropped, success or failure alike.
     */
    override suspend fun emit(value: Result<RefreshTokenResponse>) {
    }

}
