package com.pribenia.sdk.data.model.api

import kotlinx.serialization.Serializable

/**
 * The envelope of every endpoint: {data, result:{code,msg}}; code 1 is success.
 */
@Serializable
data class ApiResponse<T>(
    val data: T,
    val result: ApiResult
)

@Serializable
data class ApiResult(
    val code: Int = 999,
    val msg: String? = null
)
