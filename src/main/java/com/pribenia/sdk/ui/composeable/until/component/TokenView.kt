package com.pribenia.sdk.ui.composeable.until.component

import android.annotation.SuppressLint
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.pribenia.sdk.R
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.login.WebAppInterface
import com.pribenia.sdk.presentation.util.TokenType
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.color3
import com.pribenia.sdk.ui.theme.color4
import com.orhanobut.logger.Logger
import com.pribenia.sdk.utils.Constants
import kotlinx.coroutines.delay

/**
 * Hosts CloudFlareWebView in a column clipped to a 1.dp rounded corner, and passes all callbacks
 * and reloadWebView through unchanged. A new reloadWebView value makes the inner WebView be
 * rebuilt, because the inner code uses it as a key.
 */
@Composable
fun TokenView(
    modifier: Modifier = Modifier,
    reloadWebView: Int = 0,
    onReceiveToken: (String, TokenType) -> Unit,
    onFailCall: () -> Unit = {},
    onHostFail: () -> Unit = {},
) {
    Column(
        modifier = modifier.clip(RoundedCornerShape(1.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CloudFlareWebView(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onReceiveToken = onReceiveToken,
            reloadWebView = reloadWebView,
            onFailCall = onFailCall,
            onHostFail = onHostFail,
        )
    }
    // This Spacer is emitted after the Column, not inside it, so it is laid out by whatever layout
    // calls TokenView.
    Spacer(Modifier.height(20.dp))
}

/**
 * Loads verifyUrl in a fixed-size WebView and waits for a token from either of two JavaScript
 * interfaces. A wait hint shows until a token arrives. After Config.TOKEN_VIEW_SHOW_REFRESH_SECOND
 * seconds, a refresh control also appears if there is still no token. Pressing it rebuilds the
 * WebView and blocks further presses during a one-second-step countdown.
 */
@Composable
@SuppressLint("SetJavaScriptEnabled")
fun CloudFlareWebView(
    modifier: Modifier = Modifier,
    onReceiveToken: (String, TokenType) -> Unit,
    reloadWebView: Int = 0,
    onFailCall: () -> Unit = {},
    onHostFail: () -> Unit = {},
) {
    // Holds the value shown inside the circle during the cooldown. Only the countdown effect
    // writes it.
    var countDown by remember {
        mutableIntStateOf(0)
    }
    // Incremented only by the refresh control. Together with reloadWebView it keys the WebView and
    // hasToken, so each press yields a fresh page and a fresh token flag.
    var refreshWebView by remember {
        mutableIntStateOf(0)
    }
    // Read on each composition. The factory and onPageFinished capture the value current when that
    // WebView was created.
    val verifyUrl = Config.envUrlConfig.verifyUrl
    // Held as a State object rather than a delegate because the JavaScript callbacks below capture
    // it. Keyed like the WebView, so a recreated WebView waits for its own token.
    val hasToken = remember(reloadWebView, refreshWebView) {
        mutableStateOf(false)
    }
    var isCountingDown by remember { mutableStateOf(false) }
    var isShowRefresh by remember { mutableStateOf(false) }
    // On first composition it waits the configured seconds, then sets isShowRefresh to true. The
    // key change restarts the effect, which waits again and writes true again without changing
    // state. The shown code never resets the flag, so later visibility depends only on hasToken.
    LaunchedEffect(isShowRefresh) {
        delay(Config.TOKEN_VIEW_SHOW_REFRESH_SECOND * 1000L)
        isShowRefresh = true
    }
    // Runs the cooldown whenever isCountingDown becomes true. If the cooldown were 3, it would
    // show 2, 1, 0 one second apart, then clear the flag after about 3 seconds. Clearing the flag
    // restarts this effect with false, which does nothing.
    LaunchedEffect(isCountingDown) {
        if (isCountingDown) {
            for (i in Config.TOKEN_VIEW_REFRESH_COOL_DOWN_SECOND - 1 downTo 0) {
                countDown = i
                delay(1000)
            }
            isCountingDown = false
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Recreate the WebView whenever a reload or refresh is requested
            key(reloadWebView, refreshWebView) {
                // The factory runs once per key combination. Everything below configures that
                // single WebView instance.
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            // This is a static, process-wide setting, so it also affects any other
                            // WebView in the app.
                            WebView.setWebContentsDebuggingEnabled(false)
                            val cookieManager = CookieManager.getInstance()
                            // Allow cookies to be accepted
                            cookieManager.setAcceptCookie(true)
                            // Allow third-party cookies to be accepted
                            cookieManager.setAcceptThirdPartyCookies(this, true)
                            // Returning true marks every page console message as handled, so the
                            // default handler does not forward them to logcat.
                            webChromeClient = object : WebChromeClient() {
                                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                                    return true
                                }
                            }
                            webViewClient = object : WebViewClient() {
                                // A page that finishes on a URL containing "#refresh" is answered
                                // by loading the captured verifyUrl again.
                                override fun onPageFinished(view: WebView?, url: String?) {
                                    super.onPageFinished(view, url)
                                    if (url != null) {
                                        if (url.contains("#refresh")) {
                                            Logger.d("onPageFinished  refresh url: $url")
                                            // 重新加载原始URL
                                            loadUrl(verifyUrl)
                                        }
                                    }
                                }

                                // This flag belongs to one client object, so onHostFail fires at
                                // most once per WebView. A WebView rebuilt after a reload or
                                // refresh gets a new client and can report again.
                                var isHostError = false
                                override fun onReceivedHttpError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    errorResponse: WebResourceResponse?
                                ) {
                                    super.onReceivedHttpError(view, request, errorResponse)
                                    // HTTP errors and network errors both pass the request URL to
                                    // handleHostError. These include sub-resource requests, which
                                    // is why handleHostError filters by URL.
                                    request?.let { req ->
                                        req.url?.toString()?.let { handleHostError(it) }
                                    }
                                }

                                override fun onReceivedError(
                                    view: WebView?,
                                    request: WebResourceRequest?,
                                    error: WebResourceError?
                                ) {
                                    super.onReceivedError(view, request, error)
                                    request?.let { req ->
                                        req.url?.toString()?.let { handleHostError(it) }
                                    }
                                }

                                private fun handleHostError(url: String) {
                                    Logger.d("handleHostError url: $url")
                                    if (isHostError) return
                                    // This reads the live Config value, not the captured
                                    // verifyUrl. The test is a substring match: a request URL made
                                    // of verifyUrl plus a query string counts as a host failure,
                                    // while an error from an unrelated resource is only logged.
                                    if (url.contains(Config.envUrlConfig.verifyUrl)) {
                                        isHostError = true
                                        onHostFail()
                                    }
                                }
                            }
                            // 启用 JavaScript
                            settings.javaScriptEnabled = true
                            // 添加 JavaScriptInterface
                            addJavascriptInterface(
                                WebAppInterface({
                                    // The flag is set before the token is forwarded, so this
                                    // WebView's wait hint and refresh control hide on the next
                                    // recomposition.
                                    hasToken.value = true
                                    onReceiveToken(it, TokenType.CF)
                                }, onFailCall), Constants.TokenInterfaceClassName.CF_Interface
                            )
                            // A second interface under a different JavaScript name follows the
                            // same flow, but tags the token as Google. Both interfaces share one
                            // hasToken, so whichever delivers first hides the hints.
                            addJavascriptInterface(
                                WebAppInterface({
                                    hasToken.value = true
                                    onReceiveToken(it, TokenType.Google)
                                }, onFailCall), Constants.TokenInterfaceClassName.Google_Interface
                            )
                            Logger.d("cfUrl: $verifyUrl")
                            // This is the only initial load. Later loads come from the "#refresh"
                            // handling above.
                            loadUrl(verifyUrl)
                        }
                    },
                    modifier = Modifier
                        .height(64.dp)
                        .width(300.dp),
                    // A WebView replaced by a reload or refresh, or leaving the screen, is destroyed.
                    onRelease = { it.destroy() }
                )
            }
            // Shown only after the delay has elapsed and while the current WebView has no token. A
            // refresh creates a new hasToken set to false, so the control stays available until
            // the new page delivers a token.
            AnimatedVisibility(visible = isShowRefresh && !hasToken.value) {
                // Clicks are ignored during the cooldown. A click bumps refreshWebView, which
                // recreates the WebView, and it starts the countdown.
                Box(
                    modifier = Modifier.clickable(enabled = !isCountingDown) {
                        // refresh cf address
                        refreshWebView++
                        isCountingDown = true
                    }.padding(11.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // During the cooldown, the icon is replaced by the remaining seconds in a
                    // filled circle.
                    if (isCountingDown) {
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .clip(CircleShape)
                                .background(color3),
                            contentAlignment = Alignment.Center,
                        ) {
                            DisplayText(color = color4, text = countDown.toString())
                        }
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.ic_refresh),
                            contentDescription = "刷新CF",
                            modifier = Modifier.size(22.dp)
                        )
                    }
                }
            }
        }
        // The Spacer keeps some vertical gap once the hint disappears, so content below shifts
        // less.
        if (!hasToken.value) {
            ErrorHintText(
                modifier = Modifier.padding(12.dp, 0.dp),
                text = stringResource(R.string.common_wait_verfiy)
            )
        } else {
            Spacer(Modifier.height(12.dp))
        }
        // This uses the same condition as the refresh control, so the explanatory text appears and
        // disappears together with it.
        AnimatedVisibility(
            visible = isShowRefresh && !hasToken.value,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            ErrorHintText(
                modifier = Modifier
                    .padding(12.dp, 0.dp)
                    .align(Alignment.CenterHorizontally),
                text = stringResource(R.string.cloudflare_refresh_btn),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The preview uses a no-op token callback and the defaults for everything else, so nothing happens
 * when the preview receives a token or an error.
 */
@Composable
@Preview
fun PreviewTokenView() {
    MegaSDKTheme {
        TokenView(onReceiveToken = { _, _ -> })
    }
}
