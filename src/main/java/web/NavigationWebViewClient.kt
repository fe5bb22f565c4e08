/*
 * Keeps a WebView's caller informed and decides where links may go. Page start, visible commit,
 * finish and main-frame errors are each turned into a WebViewStateModel and passed to updateState.
 * Link clicks run through an ordered chain: the caller's interceptor, the NO_NAV policy, phone
 * links, PDF links, the trusted domains, and finally the navigation policy for all other hosts.
 */
package web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solberia.fidelityassistant.utils.FaPdfUtil
import telephony.PhoneDialer
import webstate.toWebViewState
import webview.NavigationPolicy
import webview.WebViewStateModel

open class NavigationWebViewClient(
    open val updateState: (WebViewStateModel) -> Unit,
    open val webViewNavigationControl: NavigationPolicy,
    open val customJavascript: String?,
    open val ignoreSslErrors: () -> Boolean,
    open val urlInterceptor: (Context, String) -> Boolean,
    open val onClose: () -> Unit
) : WebViewClient() {

    // list of domain names you trust for ongoing navigation
    private val trustedDomains = listOf(
        ".holding.example",
        ".invest.example",
        ".qualtrics.com"
    )

    /**
     * Stops any load and replaces what was shown with blank content; a null view does nothing.
     */
    private fun clearWebView(webView: WebView?) {
        webView?.stopLoading()
        webView?.loadUrl("about:blank")
        webView?.loadData(Uri.encode("<html></html>"), "text/html", "UTF-8")
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // Copied to a local because an open property cannot be smart-cast; the script runs each
        // time a page becomes visible and its result is dropped.
        val script = customJavascript
        if (script != null) {
            view?.evaluateJavascript(script) { }
        }
        updateState.invoke(view.toWebViewState())
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        updateState.invoke(view.toWebViewState(loading = false))
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        updateState.invoke(view.toWebViewState(loading = true))
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Only a failed main page is blanked; a failed sub-resource leaves the page as it is.
        if (request?.isForMainFrame != true) return
        when (error?.errorCode) {
            -1, -2, -11, -10 -> {
                // unknown, host lookup, SSL handshake and unsupported scheme errors leave the page as it is
            }

            else -> {
                // The view is blanked before the error state is built, so the failed page is not
                // left on screen.
                clearWebView(view)
                updateState.invoke(view.toWebViewState(error = error))
            }
        }
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (ignoreSslErrors.invoke()) {
            handler?.proceed()
        } else {
            super.onReceivedSslError(view, handler, error)
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request gives the text "null" here, as toString is called on a nullable Uri.
        val clickedUrl = request?.url.toString()
        // Without a view there is no context, and false lets the WebView load the URL.
        val context = view?.context ?: return false

        // the interceptor gets the first chance to handle the URL
        if (urlInterceptor.invoke(context, clickedUrl)) {
            return true
        }

        // never allow in-app navigation when NO_NAV
        if (webViewNavigationControl == NavigationPolicy.NO_NAV) {
            return true
        }

        if (clickedUrl.startsWith("tel:")) {
            // runSafely logs dialing failures, and the link still counts as handled.
            runSafely("Phone") { PhoneDialer.dialPhone(context, clickedUrl) }
            return true
        }

        // Matches any URL starting with "pdf" in any case; the caller is closed before the PDF
        // opens outside the WebView.
        if (clickedUrl.startsWith("pdf", ignoreCase = true)) {
            val uri = Uri.parse(clickedUrl)
            onClose.invoke()
            val faPdfUtil = FaPdfUtil()
            faPdfUtil.openPdf(
                context = context,
                uri = uri,
                intent = Intent(Intent.ACTION_VIEW)
            )
            return true
        }

        // only the host of the URL is checked
        val host = request?.url?.host?.lowercase()
        // The leading dot keeps lookalikes out: "pay.invest.example" and "invest.example" match
        // ".invest.example", but "badinvest.example" does not. Trusted hosts get the default
        // handling, which loads them in the WebView.
        for (domain in trustedDomains) {
            if (host != null && (host.endsWith(domain) || host == domain.removePrefix("."))) {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        return when (webViewNavigationControl) {
            NavigationPolicy.ONLY_SAFE -> {
                // true indicates the app has handled the URL by taking no further action
                true
            }

            NavigationPolicy.LAUNCH_UNSAFE_IN_BROWSER_AFTER_WARNING -> {
                // The clicked URL reaches the caller through the state while the WebView stays on
                // the current page.
                updateState.invoke(
                    view.toWebViewState(
                        url = clickedUrl
                    )
                )
                // true keeps the URL out of the WebView
                true
            }

            else -> {
                // Other policies let the WebView load the untrusted URL.
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}
