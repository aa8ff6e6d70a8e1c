package com.pribenia.sdk.presentation.login

import android.webkit.JavascriptInterface

/**
 * The JavaScript bridge that TokenView registers as "cloudflare" and "reCAPTCHA": the captcha page
 * calls onToken with the token it issued, or onFail when it fails.
 */
class WebAppInterface(private val onToken: (String) -> Unit, private val onFail: () -> Unit) {
    @JavascriptInterface
    fun onToken(token: String) = onToken.invoke(token)

    @JavascriptInterface
    fun onFail() = onFail.invoke()
}
