package com.pribenia.sdk.data.datasource.remote.flow

import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.ApiResponse
import com.pribenia.sdk.data.model.api.ErrorResponse
import com.pribenia.sdk.data.model.api.ResultResponse
import com.pribenia.sdk.exception.MegaException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.SerializationException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * A class providing an abstraction for handling flow-based API receive operations with token management.
 *
 * This class implements [TokenApiFlow] to add flow-based API execution and automatically handles token expiration
 * by refreshing the token and retrying the original request.
 */
class MegaApiFlow : TokenApiFlow {

    /**
     * Executes an API request wrapped in a flow, handling token refresh if necessary.
     *
     * This function returns a Flow that emits [Result<Z>] based on the API response and any token refresh operations.
     * It follows this flow:
     * 1. Emit [Result.Loading] state
     * 2. Execute the initial API request
     * 3. Handle the response:
     *     - If success and the result has code 1, return [Result.Success] with the data
     *     - If success but the result has a code other than 1, return [Result.Error] with the exception
     *     - If fail, return [Result.Error] with the exception
     * 4. If the response indicates token expiration and [isNeedRefreshToken] is true:
     *     1. Refresh the token
     *     2. Retry the original request
     *     3. Return the result with the same success/error handling rules as step 3
     * 5. Catch any exceptions and emit a [Result.Error] with code -1
     *
     * @param T The type of the API response, which must extend [ApiResponse]
     * @param R The type of the Retrofit response, which must extend [Response]<[T]>
     * @param Z The type of the data contained in the response
     * @param isNeedRefreshToken Flag indicating if the request needs token refresh handling (default: true)
     * @param apiRequest A suspending function that returns the Retrofit response
     * @return A [Flow] that emits [Result<Z>] representing the API operation status
     *
     * @see ApiResponse
     * @see Response
     * @see Result
     *
     * Example usage:
     * ```
     * class MyService {
     *     suspend fun fetchData(): Flow<Result<MyData>> = apiFlow {
     *         apiService.getData()
     *     }
     * }
     * ```
     */
    suspend fun <T : ApiResponse<Z>, R: Response<T>, Z> apiFlow(
        isNeedRefreshToken: Boolean = true,
        apiRequest: suspend () -> R
    ): Flow<Result<Z>> = flow {
        // Loading is emitted before any request, so collectors see it first even when the request
        // throws and the catch below emits the error.
        emit(Result.Loading)
        var response = apiRequest()
        var result = handleResponse<T, R, Z>(response)
        // Refresh and retry happen at most once; if the retried request still reports an expired
        // token, that error is emitted as is.
        if (needsTokenRefresh(result) && isNeedRefreshToken) {
            // The refresh outcome is not checked, so the request is retried even after a failed
            // refresh; an exception from the refresh reaches the catch below.
            refreshToken()
            response = apiRequest()
            result = handleResponse<T, R, Z>(response)
        }
        emit(result)
    }.catch {
        // Any exception from the request, the refresh or reading the error body ends here as code
        // -1, and the original exception is dropped.
        emit(Result.Error(MegaException(-1)))
    }

    /**
     * Processes the API response and converts it into a [Result].
     *
     * This internal function handles the conversion of Retrofit response into our custom [Result] type:
     * - For successful responses:
     *    - If the result code in given [ResultResponse] is 1, return [Result.Success] with the response data
     *    - Otherwise, return [Result.Error] with the exception information from the response
     * - For error responses:
     *    - Return [Result.Error] with an MegaException created from the error body
     *
     * @param T The type of the API response, which must extend [ApiResponse]
     * @param R The type of the Retrofit response, which must extend [Response]<[T]>
     * @param Z The type of the data contained in the response
     * @param response The Retrofit response to be processed
     * @return A [Result<Z>] containing either success data or error information
     */
    internal fun <T : ApiResponse<Z>, R: Response<T>, Z> handleResponse(response: R): Result<Z> {
        return when {
            // A successful response with a null body falls to the else branch; Retrofit gives no
            // error body for successful responses, so this ends as code 9999.
            response.isSuccessful && response.body() != null -> {
                val body = response.body()!!
                // Only code 1 counts as success; an HTTP success whose body carries any other code
                // becomes an error with the server's message.
                if (body.result.code == 1) {
                    Result.Success(body.data)
                } else {
                    Result.Error(MegaException(body.result.code, msg = body.result.msg))
                }
            }

            else -> handleErrorBody(response.errorBody())
        }
    }

    /**
     * Processes the error body from a failed API response and converts it into a [Result].
     *
     * This private function extracts error code from the [errorBody] and create an
     * [MegaException] instance, which is then wrapped in a [Result.Error].
     *
     * @param errorBody The response body containing error information sent by server
     * @return A [Result.Error] containing the [MegaException] with extracted error information
     * @see extractErrorCode
     * @see MegaException
     */
    private fun handleErrorBody(errorBody: ResponseBody?): Result.Error {
        val error = extractErrorCode(errorBody)
        val exception = MegaException(error.code, msg = error.msg)
        return Result.Error(exception)
    }

    /**
     * Extracts the error code from the response body.
     *
     * This private function attempts to parse the [errorBody] as a [ErrorResponse]
     * using the lenient JSON configuration. If parsing fails, returns a [ResultResponse]
     * with error code 9999.
     *
     * The function performs the following steps:
     * 1. Checks if errorBody is non-null
     * 2. Attempts to read and parse the body as JSON
     * 3. Extracts the result from the parsed response
     * 4. Returns default error (code 9999) if the body is missing or cannot be parsed
     *
     * @param errorBody The response body containing the error JSON
     * @return A [ResultResponse] containing either the parsed error details or default error code 9999
     * @see JSON
     * @see ErrorResponse
     * @see ResultResponse
     */
    private fun extractErrorCode(errorBody: ResponseBody?): ResultResponse {
        // string() reads and closes the body, so it can be consumed only once; an IOException
        // while reading is not caught here and becomes code -1 in apiFlow.
        return errorBody?.string()?.let { errorString ->
            try {
                JSON.ignoreJson.decodeFromString<ErrorResponse>(errorString).result
            } catch (e: SerializationException) {
                // A body that is not a valid ErrorResponse gets the same code 9999 as a missing
                // body, so callers cannot tell the two apart.
                ResultResponse(code = 9999)
            }
        } ?: ResultResponse(code = 9999)
    }
}
