/*
 * Serializable wrapper holding a required `result` object, so decoding fails when `result` is
 * missing.
 */
package com.pribenia.sdk.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val result: ResultResponse
)
