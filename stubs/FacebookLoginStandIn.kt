// Stand-in for Facebook login, which is not rebuilt and not on this host. LoginManager starts the
// Facebook SDK's FacebookActivity for a result; under Robolectric nothing runs it, so logIn plays
// the player logging in as `account` there: it hands the waiting page an access token result, as
// Android delivers an activity result. The backend stand-in accepts only the tokens given out here.
package stubs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object FacebookLoginStandIn {
    /** The Facebook account that the player logs in with. */
    var account = "player.fb"
    private val issued = ConcurrentHashMap<String, String>()

    fun accountOf(accessToken: String): String? = issued[accessToken]

    /** Answers the login that [page] started, granting what it asked for. */
    fun logIn(page: Activity) {
        val started = shadowOf(page).nextStartedActivityForResult
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .apply { classLoader = LoginClient.Request::class.java.classLoader }
            .getParcelable<LoginClient.Request>("request")!!
        val token = AccessToken("fb-${UUID.randomUUID()}", request.applicationId, account, request.permissions,
            null, null, AccessTokenSource.WEB_VIEW, null, null, null)
        issued[token.token] = account
        val result = LoginClient.Result.createTokenResult(request, token)
        val data = Intent().putExtras(Bundle().apply { putParcelable("com.facebook.LoginFragment:Result", result) })
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, data)
    }
}
