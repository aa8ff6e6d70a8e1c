// Stand-in for Google sign-in, which is not rebuilt and not on this host. A Robolectric shadow of
// the platform's android.credentials.CredentialManager (SDK 34+; Robolectric 4.18.1 has none; a test
// names it in its @Config), which androidx.credentials uses on SDK 35. Every request is answered as
// if the player picked `account` in the sign-in sheet: with a Google ID token credential carrying a
// new ID token. The backend stand-in accepts only the tokens given out here.
package stubs

import android.content.Context
import android.credentials.Credential
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

@Implements(value = CredentialManager::class, minSdk = 34)
class GoogleSignInStandIn {
    @Implementation
    fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        val token = signIn()
        val data = GoogleIdTokenCredential.Builder().setId(account).setIdToken(token).build().data
        val credential = Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
    }

    companion object {
        /** The Google account that the player picks. */
        var account = "player@gmail.example"
        private val issued = ConcurrentHashMap<String, String>()

        fun accountOf(idToken: String): String? = issued[idToken]

        /** The ID token that signing in as [account] gives. */
        fun signIn(): String = "google-id-${UUID.randomUUID()}".also { issued[it] = account }
    }
}
