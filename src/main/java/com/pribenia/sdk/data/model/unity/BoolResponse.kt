/*
 * Serializable success flag stored under the key isSuccess, read through isSuccessful.
 */
package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

@Serializable
data class BoolResponse(private val isSuccess: Boolean) {
    val isSuccessful: Boolean
        get() = isSuccess
}
