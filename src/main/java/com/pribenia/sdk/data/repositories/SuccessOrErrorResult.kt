/*
 * Holds either a success value or the Exception of a failure.
 */
package com.pribenia.sdk.data.repositories

sealed class SuccessOrErrorResult<out T> {

    data class Success<out T>(val data: T) :
        SuccessOrErrorResult<T>()

    /**
     * Error extends SuccessOrErrorResult<Nothing>, and T is covariant, so one Error fits a result
     * of any type.
     */
    data class Error(val error: Exception) : SuccessOrErrorResult<Nothing>()

}
