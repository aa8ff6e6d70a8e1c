/*
 * Serializable error whose keys are code and msg, read through errorCode and message.
 */
package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

@Serializable
data class Error(private val code: Int, private val msg: String) {
    val errorCode: Int
        get() = code

    val message: String
        get() = msg
}
