/*
 * Hosts a WebView inside Compose. MainWebViewContainer fills its box, hands WebView creation to
 * CommonWebViewAndroidView and draws a spinner over it while the state model reports loading. The
 * inner composable builds the WebView through WebUtils in the AndroidView factory, then either
 * renders inline HTML taken from a "data=" query or loads the URL. For two document paths behind a
 * feature flag, it tests after five seconds whether the page body is empty; if so, it passes the
 * URL and its cookies to launchDocUtil and calls onClose five seconds later. The factory runs only
 * when the view is created, so a later url change does not reload the page.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import config.AppConfig
import cookie.WebViewCookieManager
import app.webview2.WebViewStateModel
import scripts.WebViewScripts
import webview.WebUtils

@Composable
fun CommonWebViewAndroidView(
    url: String,
    updateWebViewReference: (WebView) -> Unit,
    userAgent: String,
    modifier: Modifier = Modifier,
    webViewClient: WebViewClient = WebViewClient(),
    webChromeClient: WebChromeClient = WebChromeClient(),
    loadingOverlay: Boolean = true,
    scripts: WebViewScripts? = null,
    allowFileAccess: Boolean = false,
    closeModalCallback: (() -> Unit)? = null,
    onPageFinished: ((String) -> Unit)? = null,
    isDownloadEnabled: Boolean = false,
    launchDocUtil: (Context, Uri, String) -> Unit,
    onClose: () -> Unit,
    webViewCookieManager: WebViewCookieManager,
    config: AppConfig
) {
    AndroidView(
        modifier =
            if (allowFileAccess) {
                // Here allowFileAccess only switches on vertical scrolling; it is not passed to
                // createWebView.
                modifier.verticalScroll(rememberScrollState())
            } else modifier,
        factory = { context ->
            val webView =
                WebUtils.createWebView(
                    context = context,
                    userAgent = userAgent,
                    updateWebViewReference = updateWebViewReference,
                    closeModalCallback = closeModalCallback,
                    onPageFinish = onPageFinished,
                    isDownloadEnabled = isDownloadEnabled,
                    webViewClient = webViewClient,
                    webChromeClient = webChromeClient,
                    loadingOverlay = loadingOverlay,
                    scripts = scripts
                )

            if (url.contains("file://") && url.contains("data=")) {
                webView.loadDataWithBaseURL(
                    "file:///android_asset/",
                    extractDataParam(url),
                    "text/html",
                    "UTF-8",
                    null
                )
            } else {
                webView.loadUrl(url)
                // The blank-page check runs only when the flag is on and the URL contains one of
                // the two grantKey document paths.
                if (
                    config.isFeatureEnabled("Android-SPS-OGA-WEB-PDF-FIX") &&
                    (url.contains("/navigation/PlanInfoDocument?grantKey") ||
                            url.contains("/navigation/GrantDocument?grantKey"))
                ) {
                    // The test runs 5000 ms after loadUrl, so a body that is still empty at that
                    // moment counts as blank.
                    webView.postDelayed({
                        // The callback receives the script's result as a string, and toBoolean is
                        // true only for "true" in any letter case. Any other value, or null,
                        // leaves the WebView as it is.
                        webView.evaluateJavascript(
                            "(function() { return document.body.innerHTML.trim().length === 0; })();"
                        ) { result ->
                            if (result != null && result.toBoolean()) {
                                // The web page is blank, invoke the passed function
                                launchDocUtil(context, Uri.parse(url), webViewCookieManager.getCookies(Uri.parse(url)))
                                // A new main-looper Handler fires onClose 5000 ms after
                                // launchDocUtil, about ten seconds after loading began. Nothing
                                // cancels it if the composable leaves.
                                val handler = Handler(Looper.getMainLooper())
                                handler.postDelayed({
                                    onClose()
                                }, 5000)
                            }
                        }
                    }, 5000)
                }
            }
            webView
        }
    )
}

@Composable
fun MainWebViewContainer(
    url: String,
    state: WebViewStateModel,
    userAgent: String,
    updateWebViewReference: (WebView) -> Unit,
    modifier: Modifier = Modifier,
    webViewClient: WebViewClient = WebViewClient(),
    webChromeClient: WebChromeClient = WebChromeClient(),
    showLoadingIndicator: Boolean = false,
    loadingOverlay: Boolean = true,
    scripts: WebViewScripts? = null,
    allowFileAccess: Boolean = false,
    closeModalCallback: (() -> Unit)? = null,
    onPageFinished: ((String) -> Unit)? = null,
    isDownloadEnabled: Boolean = false,
    launchDocUtil: (Context, Uri, String) -> Unit,
    onClose: () -> Unit,
    webViewCookieManager: WebViewCookieManager,
    config: AppConfig
) {
    // Box stacks its children, so the spinner is drawn over the WebView at the top-start corner.
    Box(modifier = modifier.fillMaxSize()) {
        // The modifier goes to the Box, so the inner view gets the default Modifier.
        CommonWebViewAndroidView(
            url = url,
            updateWebViewReference = updateWebViewReference,
            userAgent = userAgent,
            webViewClient = webViewClient,
            webChromeClient = webChromeClient,
            allowFileAccess = allowFileAccess,
            scripts = scripts,
            loadingOverlay = loadingOverlay,
            isDownloadEnabled = isDownloadEnabled,
            closeModalCallback = closeModalCallback,
            onPageFinished = onPageFinished,
            launchDocUtil = launchDocUtil,
            onClose = onClose,
            webViewCookieManager = webViewCookieManager,
            config = config,
        )

        // The spinner needs both a loading state and showLoadingIndicator, which defaults to
        // false.
        if (state.isLoading && showLoadingIndicator) {
            CircularProgressIndicator()
        }
    }
}

/**
 * This returns the text after the first "data=", or "" when there is none. For example,
 * "a?data=x&y=1" gives "x&y=1".
 */
private fun extractDataParam(url: String): String =
    url.substringAfter("data=").takeIf { url.contains("data=") } ?: ""
