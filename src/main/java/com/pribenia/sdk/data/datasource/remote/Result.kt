/*
 * A sealed result has three states: Success holding data, Error holding a MegaException, and the
 * singleton Loading. Because the class is sealed, toString's when needs no else branch.
 */
package com.pribenia.sdk.data.datasource.remote

import com.pribenia.sdk.exception.MegaException

sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: MegaException) : Result<Nothing>()
    object Loading : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
