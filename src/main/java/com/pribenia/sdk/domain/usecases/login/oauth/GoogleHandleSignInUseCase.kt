/*
 * Turns a Credential Manager response into a Google ID token string. execute only delegates to
 * handleSignIn, which branches on the concrete credential class. Only a custom credential whose
 * type is the Google ID token type yields a result, the parsed token. Passkeys, passwords, other
 * custom types and any other credential end in the same MegaException, with the Google OAuth error
 * code and "-2" as the error-string argument. Nothing is caught here, so the caller must handle
 * these exceptions.
 */
package com.pribenia.sdk.domain.usecases.login.oauth

import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.orhanobut.logger.Logger

class GoogleHandleSignInUseCase {
    fun execute(result: GetCredentialResponse):String {
        return handleSignIn(result)
    }

    private fun handleSignIn(result: GetCredentialResponse):String {
        val credential = result.credential

        when (credential) {
            is PublicKeyCredential -> {
                throw MegaException(MegaException.ERROR_OAUTH_LOGIN_GOOGLE, StringValue.StringResource(R.string.error_login_third_code, "-2"))
            }

            is PasswordCredential -> {
                throw MegaException(MegaException.ERROR_OAUTH_LOGIN_GOOGLE, StringValue.StringResource(R.string.error_login_third_code, "-2"))
            }

            is CustomCredential -> {
                // The type must match before createFrom reads the data bundle; a parse failure
                // there is not caught and reaches the caller.
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(
                        credential.data
                    )
                    Logger.d("Google ID Token: ${googleIdTokenCredential.displayName}")
                    return googleIdTokenCredential.idToken
                } else {
                    throw MegaException(MegaException.ERROR_OAUTH_LOGIN_GOOGLE, StringValue.StringResource(R.string.error_login_third_code, "-2"))
                }
            }

            else -> {
                throw MegaException(MegaException.ERROR_OAUTH_LOGIN_GOOGLE, StringValue.StringResource(R.string.error_login_third_code, "-2"))
            }
        }
    }
}
