/*
 * Serializable status payload, where a missing `code` decodes as 999 and a missing `msg` as null.
 */
package com.pribenia.sdk.data.model.api

import kotlinx.serialization.Serializable

@Serializable
data class ResultResponse(
    val code: Int = 999,
    val msg: String? = null
)
