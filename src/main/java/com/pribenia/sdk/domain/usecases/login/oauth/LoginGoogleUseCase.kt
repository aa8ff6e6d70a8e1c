/*
 * Runs a Google sign-in through Credential Manager and reports it as a flow of Result<String>. It
 * first requests Sign in with Google with a fresh nonce. A no-credential failure retries once with
 * an unfiltered Google ID option, and any other GetCredentialException becomes an error result.
 * The response goes to the injected GoogleHandleSignInUseCase, and its token is emitted as
 * success.
 */
package com.pribenia.sdk.domain.usecases.login.oauth

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.pribenia.sdk.R
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.utils.Constants
import com.orhanobut.logger.Logger
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class LoginGoogleUseCase(private val handleSignIn: GoogleHandleSignInUseCase = GoogleHandleSignInUseCase()) {
    /**
     * The flow is cold, so each collection sends new requests with new nonces. Each run that
     * reaches no unhandled throw emits one value: an error, a success, or the error from catch.
     */
    suspend fun execute(credentialManager: CredentialManager, activity: Activity): Flow<Result<String>> = flow<Result<String>> {
        val googleIdOption: GetSignInWithGoogleOption =
            GetSignInWithGoogleOption.Builder(Constants.GoogleLogin.WEB_CLIENT_ID)
                .setNonce(generateNonce())
                .build()

        val request: GetCredentialRequest = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // Holds the response from the first call or from the retry; the else branch leaves the
        // flow before the lines below run.
        val result = try {
            credentialManager.getCredential(
                context = activity,
                request = request
            )
        } catch (e: GetCredentialException) {
            Logger.e("Error getting type ${e.type}")
            // When no credential matches, it retries once with GetGoogleIdOption, which offers
            // all accounts rather than only already-authorized ones. If this retry fails, the
            // catch below handles it.
            if (e.type == "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL") {
                Logger.d("No credential found, retrying with GetGoogleIdOption")
                val fallbackGoogleIdOption = GetGoogleIdOption.Builder()
                    .setFilterByAuthorizedAccounts(false)
                    .setServerClientId(Constants.GoogleLogin.WEB_CLIENT_ID)
                    .setNonce(generateNonce())
                    .build()

                val fallbackRequest = GetCredentialRequest.Builder()
                    .addCredentialOption(fallbackGoogleIdOption)
                    .build()

                credentialManager.getCredential(
                    context = activity,
                    request = fallbackRequest
                )
            } else {
                // Passes the exception's type string as the error-string argument, so the message
                // carries the Credential Manager failure kind.
                emit(Result.Error(MegaException(MegaException.ERROR_OAUTH_LOGIN_GOOGLE, StringValue.StringResource(R.string.error_login_third_code, e.type))))
                return@flow
            }
        }

        Logger.e("result: ${result.credential.type}")
        // Throws for any response that is not a Google ID token. The catch below turns that into
        // an error with "-1", which replaces the "-2" argument.
        val signInResult = handleSignIn.execute(result)
        emit(Result.Success(signInResult))
    }.catch { e ->
        // Upstream failures only: an exception thrown by the collector, or a cancellation, passes on.
        if (e !is Exception) throw e
        emit(Result.Error(MegaException(MegaException.ERROR_OAUTH_LOGIN_GOOGLE, StringValue.StringResource(R.string.error_login_third_code, "-1"))))
    }

    /**
     * Each call makes a new random UUID string, so the first request and the retry never share a
     * nonce.
     */
    private fun generateNonce(): String {
        return UUID.randomUUID().toString()
    }
}
