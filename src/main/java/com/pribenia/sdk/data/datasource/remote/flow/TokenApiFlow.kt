package com.pribenia.sdk.data.datasource.remote.flow

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.until.RefreshTokenUseCase
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first

/**
 * An interface providing utilities for handling token expiration in API flows.
 *
 * This interface contains methods to:
 * - Check if a token needs refreshing based on API result exception
 * - Perform token refresh operations
 *
 * The interface is designed to be implemented by other API flow handlers that need token management capabilities.
 *
 */
interface TokenApiFlow {

    /**
     * Determines whether the current token needs to be refreshed based on the API result.
     *
     * This function checks if the provided [result] contains an exception that indicates
     * the token has expired.
     *
     * @param result The [Result] object returned from an API operation
     * @return [Boolean] true if the result contains an error related to token expiration, false otherwise
     */
    fun needsTokenRefresh(result: Result<*>): Boolean =
        result is Result.Error && result.exception.isTokenExpired()

    /**
     * Refreshes the authentication token by executing the [RefreshTokenUseCase].
     *
     * This suspending function uses [RefreshTokenUseCase]'s execute method to refresh the token
     * and completes when the operation is finished, either successfully or with an error.
     * The function will skip any loading states and only proceed when it receives a non-loading result.
     *
     * Example usage:
     * ```
     * class MyService {
     *     suspend fun refreshUserToken() {
     *         refreshToken()
     *     }
     * }
     * ```
     */
    suspend fun refreshToken() {
        // A new use case instance is created on every call, so concurrent flows that hit an
        // expired token each start their own refresh.
        val refreshTokenUseCase = RefreshTokenUseCase()
        // Only leading Loading values are dropped; first() waits for the next value and discards
        // it, and throws if the flow completes without one.
        refreshTokenUseCase.execute().dropWhile{it == Result.Loading}.first()
    }
}
