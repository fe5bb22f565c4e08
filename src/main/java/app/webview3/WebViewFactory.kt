/*
 * Builds a full-size WebView wired to the given clients and settings, and offers a helper that
 * resets an existing one. JavaScript, DOM storage, the Android bridge and multiple-window support
 * all follow enableJavascript together. Downloads are split by scheme: blob: URLs go to the
 * injected script, formatted with the URL, and all other URLs go to downloadListener, which also
 * receives the bridge's calls.
 */
package app.webview3

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.scripts.Script

/**
 * Resets the content, stored form data, back-forward history and find-in-page highlights.
 */
fun WebView.clearWebView() {
    loadUrl("about:blank")
    clearFormData()
    clearHistory()
    clearMatches()
}

@SuppressLint("SetJavaScriptEnabled")
fun createWebView(context: Context,
                  userAgent: String,
                  updateWebViewReference: (WebView?) -> Unit,
                  enableJavascript: Boolean,
                  injectedJavascript: Script?,
                  extWebViewClient: WebViewClient,
                  extWebChromeClient: WebChromeClient,
                  enableCookies: (() -> Unit)?,
                  downloadListener: ((String) -> Unit)?,
                  enableCache: Boolean): WebView {
    val webView = WebView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webViewClient = extWebViewClient
        webChromeClient = extWebChromeClient

        settings.apply {
            javaScriptEnabled = enableJavascript
            domStorageEnabled = enableJavascript
            if (enableJavascript) {
                // Inside this block, addJavascriptInterface and setDownloadListener resolve to the
                // WebView, because WebSettings has no such methods. The bridge shares
                // downloadListener, so a page call to Android.onReaderResult reaches the same
                // callback as a normal download.
                addJavascriptInterface(JavascriptBridge(downloadListener), "Android")
            }
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                if (url != null && url.startsWith("blob:")) {
                    var injScript : String? = null
                    if (enableJavascript) {
                        injScript = injectedJavascript?.javascriptText

                        // Only run a script that is set and not empty.
                        if (!injScript.isNullOrEmpty()) {
                            // String.format puts the blob URL into the script's format specifiers,
                            // so any literal percent sign in the script text must be written as
                            // %%.
                            val modifiedJs = java.lang.String.format(injScript, url)
                            evaluateJavascript(modifiedJs, null)
                        }
                    }
                } else {
                    downloadListener?.invoke(url)
                }
            }
            javaScriptCanOpenWindowsAutomatically = enableJavascript
            // The chrome client's onCreateWindow is only called when multiple windows are
            // supported, so with JavaScript off, links that open a new window load in this view
            // instead.
            setSupportMultipleWindows(enableJavascript)
            setGeolocationEnabled(false)
            userAgentString = userAgent
            cacheMode = if (enableCache) {
                WebSettings.LOAD_DEFAULT
            } else {
                WebSettings.LOAD_NO_CACHE
            }
        }
        enableCookies?.invoke()
        // The caller receives the fully configured view before it is returned or attached to any
        // layout.
        updateWebViewReference.invoke(this)
    }
    return webView
}
