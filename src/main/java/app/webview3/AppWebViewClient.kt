/*
 * Decides which navigations a WebView may perform and reports page lifecycle changes as
 * WebViewStateModel values through updateState. shouldOverrideUrlLoading runs an ordered chain of
 * checks: the external interceptor, logout detection and the navigation policy come first, then
 * phone, calendar and PDF links, then a base-domain check against trustedDomains, and finally the
 * policy again for other hosts. Page start, commit and finish each push a new state. Main-frame
 * load errors blank the page, are logged on a Session and push an error state. Optional custom
 * JavaScript runs after each commit, and its result goes to onJavascriptResult and the log.
 */
package app.webview3

import analytics2.Session
import analytics2.markFailed
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview2.LogoutPolicy
import app.webview2.WebNavigationPolicy
import app.webview2.WebViewStateModel
import app.webview2.createWebViewState

open class AppWebViewClient(open val updateState: (WebViewStateModel) -> Unit,
                       open val webViewNavigationControl: WebNavigationPolicy,
                       open val webViewLogoutIntercept: LogoutPolicy,
                       open val customJavascript: String?,
                       open val ignoreSslErrors: () -> Boolean,
                       open val urlInterceptor: (Context, String) -> Boolean,
                       open val launchPhoneCallUtil: (Context, String) -> Unit,
                       open val launchExternalBrowser: (Context, String) -> Unit,
                       open val launchCalendarUtil: (Context, String) -> Unit,
                       open val logout: (Context) -> Unit,
                       open val logger: () -> Session,
                       open val onJavascriptResult: ((String) -> Unit)?): WebViewClient() {
    private val trustedDomains = listOf("parentco.example", "finco.example", "qualtrics.com", "fincomeetups.example")

    /**
     * Stops the failed load and replaces the content with blank pages, so nothing from the failed
     * request stays on screen.
     */
    private fun clearPage(view: WebView?) {
        view?.stopLoading()
        view?.loadUrl("about:blank")
        view?.loadData(Uri.encode("<html></html>"), "text/html", "UTF-8")
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // This runs on every commit, so the script is evaluated again for each page the view
        // navigates to.
        customJavascript?.let { js ->
            if (view != null) {
                view.evaluateJavascript(js) { res ->
                    handleJsResult(res)
                }
            }
        }
        // No loading argument is passed, so the loading flag in this state depends on the default
        // in createWebViewState.
        updateState.invoke(view.createWebViewState())
    }

    private fun handleJsResult(res: String?) {
        // WebView delivers the result as a JSON-encoded string, so a string value arrives wrapped
        // in quotes.
        onJavascriptResult?.invoke(res!!)
        logger()
            .withAttribute("Evaluated javascript returned", res!!)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        //onPageFinished invoked... updating webview state
        updateState.invoke(view.createWebViewState(isLoading = false))
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        updateState.invoke(view.createWebViewState(isLoading = true))
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // ignoreSslErrors is asked again on each error, so its answer can change at runtime; when
        // it returns false, the default WebViewClient handling cancels the load.
        if(ignoreSslErrors.invoke()) {
            handler?.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        val errorCode = error?.errorCode
        // Only main-frame failures are handled here; failed sub-resources such as images, and the
        // four listed error codes, leave both the page and the state untouched.
        if (request?.isForMainFrame == true &&
            errorCode != WebViewClient.ERROR_UNKNOWN &&
            errorCode != WebViewClient.ERROR_HOST_LOOKUP &&
            errorCode != WebViewClient.ERROR_FAILED_SSL_HANDSHAKE &&
            errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            clearPage(view)
            logger()
                .apply {
                    withAttribute("URL failed when loading", "${request?.url}")
                    withAttribute("Error code", "${error?.errorCode}")
                    withAttribute("Description", "${error?.description}")
                }
                .markFailed()
            updateState.invoke(view.createWebViewState(error = error))
        }
    }

    // Check if the base domain is trusted
    private fun isTrustedDomain(baseDomain: String?): Boolean {
        // The match is exact, so a subdomain must first be reduced by extractBaseDomain; a null
        // domain never matches.
        return trustedDomains.any { it == baseDomain }
    }

    // Drops leading labels of the host until at most one dot remains.
    private fun extractBaseDomain(url: String): String? {
        val uri = Uri.parse(url)
        val host = uri.host

        // Example: host m.shop.example.org has three dots, becomes shop.example.org, then
        // example.org with one dot, and the loop stops; a host with no dot is returned unchanged,
        // and a URL without a host, such as a tel: link, gives null.
        return host?.let {
            var baseDomain = it
            while (baseDomain.count { char -> char == '.' } > 1) {
                baseDomain = baseDomain.substringAfter(".")
            }
            baseDomain
        }
    }

    private fun dialPhone(context: Context, code: String) {
        launchPhoneCallUtil(context, code)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val urlString = "${request?.url}"
        // Without a view there is no context to launch anything, so returning false lets the
        // WebView load the URL itself.
        val context = view?.context ?: return false
        val baseDomain: String? = extractBaseDomain(urlString)
        // The first true branch wins, so the interceptor sees every URL, and NO_NAV blocks
        // everything that the interceptor and logout check did not take, including phone, calendar
        // and PDF links.
        when {
            urlInterceptor.invoke(context, urlString) -> return true
            // Only a URL ending exactly in Command=LOGOUT triggers the app logout, and only under
            // this policy; the WebView does not load that URL.
            webViewLogoutIntercept == LogoutPolicy.LOGOUT_APP_WHEN_LOGGED_OUT_IN_WEB_VIEW && urlString.endsWith("Command=LOGOUT") -> {
                logout.invoke(context)
                return true
            }

            webViewNavigationControl == WebNavigationPolicy.NO_NAV -> return true
            urlString.startsWith("tel:") -> {
                // The full URL, including the tel: prefix, goes to the phone launcher; any
                // exception is logged by SafeRunner.
                SafeRunner.runSafely("Phone", logger) { this.dialPhone(context, urlString) }
                return true
            }

            urlString.startsWith("data:text/calendar") -> {
                launchCalendarUtil.invoke(context, urlString)
                return true
            }

            // Matches .pdf anywhere in the URL, so a path segment or query parameter containing it
            // is also sent outside the app.
            urlString.contains(".pdf") -> {
                // PDFs are opened outside of the app.
                launchExternalBrowser(context, urlString)
                return true
            }

            // The default implementation lets the WebView load the page itself.
            isTrustedDomain(baseDomain) -> return super.shouldOverrideUrlLoading(view, request)

            else -> when (webViewNavigationControl) {
                WebNavigationPolicy.LAUNCH_UNSAFE_IN_BROWSER_AFTER_WARNING -> {
                    // The URL is not loaded; observers receive it through
                    // urlToOpenInExternalBrowser in the new state.
                    updateState.invoke(view.createWebViewState(urlToOpenInExternalBrowser = urlString))
                    return true
                }
                WebNavigationPolicy.ONLY_SAFE -> {
                    // Under this policy, hosts that do not match trustedDomains are blocked
                    // without any state update.
                    return true
                }
                else -> return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}
