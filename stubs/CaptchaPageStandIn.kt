// Stand-in for the captcha page (Cloudflare Turnstile) that TokenView loads in its WebView, which
// cannot be had here. A Robolectric shadow of WebView (a test names it in its @Config): when the
// verification page is loaded, it does what the page does once the visitor has passed the check,
// and calls the "cloudflare" JavaScript interface that TokenView registered with a new token.
// The backend stand-in accepts only the tokens given out here.
package stubs

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.login.WebAppInterface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

@Implements(WebView::class)
class CaptchaPageStandIn : ShadowWebView() {
    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        if (url != Config.envUrlConfig.verifyUrl) return
        val token = issue()
        Handler(Looper.getMainLooper()).post { (getJavascriptInterface("cloudflare") as WebAppInterface).onToken(token) }
    }

    companion object {
        private val issued: MutableSet<String> = ConcurrentHashMap.newKeySet()

        /** A token as the captcha page gives one to a visitor who passed. */
        fun issue(): String = "turnstile-${UUID.randomUUID()}".also { issued += it }

        fun isIssued(token: String?) = token in issued
    }
}
