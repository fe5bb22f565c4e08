/*
 * Customizes the browser-chrome side of a WebView, using launchers and flags supplied by a
 * CommonWebViewConfig. A window-open request either hands a tapped PDF link to the config's PDF
 * launcher or creates an unattached WebView whose client sends every navigation elsewhere: out of
 * the app when a feature flag is on, back into the original view when it is off. JavaScript alerts
 * become native dialogs. File-chooser requests are rewritten by FileChooserParamsWrapper before
 * going to the config's file browser. Failures are recorded on a Session obtained from logger.
 */
package app.webview3

import analytics2.Session
import analytics2.markFailed
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.CommonWebViewConfig

open class AppWebChromeClient(open val config: CommonWebViewConfig, open val logger: () -> Session) : WebChromeClient() {
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // For a tapped link the hit-test extra is its URL; it may be null.
        val extra = view?.hitTestResult?.extra
        // If the link is to a PDF, hand it to the PDF launcher.
        if (extra != null && extra.contains(".pdf")) {
            // resultMsg is not sent on this path, so no new window is attached for the PDF, and
            // launcher exceptions are logged by SafeRunner instead of thrown.
            SafeRunner.runSafely("PDF", logger) { openPdf(view, extra) }
            return true
        }
        // The new view serves only as a navigation target; nothing here adds it to a layout.
        val newWebView = WebView(view!!.context)
        val transport = resultMsg?.obj as? WebView.WebViewTransport
        // Passing newWebView through the transport and sending the message binds the page's new
        // window to it, so that window's navigations reach the client below.
        transport?.webView = newWebView
        resultMsg?.sendToTarget()

        // Links opened from the new window are handled by the original view.
        newWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest?): Boolean {
                // When the flag is off, the URL is loaded in the original view instead.
                if (config.isFeatureEnabledInLaunchDarkly("Android-SPS-OGA-WEB-PDF-FIX")) {
                    val url = "${request?.url}"
                    // This branch needs the URL to end in .pdf, whereas onCreateWindow matches
                    // .pdf anywhere in the link.
                    if (url.endsWith(".pdf")) {
                        // Open the PDF outside of the app.
                        config.launchDocUtil.invoke(view.context,
                            Uri.parse(url),
                            config.webViewCookieManager.getCookie(Uri.parse(url)))
                    }
                    else {
                        try {
                            // Any other URL goes to whatever app handles ACTION_VIEW; a failure,
                            // such as no handler being found, is logged and marked failed instead
                            // of thrown.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            view.context.startActivity(intent)
                        }
                        catch (e: Exception) {
                            logger()
                                .apply { withAttribute("Could not launch external browser.", e.localizedMessage ?: "No localized message") }
                                .markFailed()
                        }

                    }
                }
                else {
                    view.loadUrl("${request?.url}")
                }

                // Returning true means newWebView never loads any URL itself.
                return true
            }
        }
        return true
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

        // The dialog uses the WebView's context; only the Ok button calls acknowledgeDialog, while
        // cancelling simply dismisses the dialog.
        val builder = AlertDialog.Builder(view?.context)
        builder.setMessage(message)
            .setCancelable(true)
            .setPositiveButton("Ok") { dialog, which ->
                acknowledgeDialog(dialog, which)
            }
        builder.show()
        result?.confirm()
        // Returning true tells WebView the alert was handled, so its default alert is not shown.
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        super.onPermissionRequest(request)
    }

    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        super.onPermissionRequestCanceled(request)
    }

    /**
     * Returns whatever the config's file browser returns; under the WebChromeClient contract, true
     * means that side must later invoke filePathCallback, passing null to cancel.
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {

        val wrappedParams = FileChooserParamsWrapper(fileChooserParams)

        return config.launchFileBrowserUtils(filePathCallback, wrappedParams)
    }


    private fun acknowledgeDialog(dialog: DialogInterface?, which: Int) {
    }


    private fun openPdf(view: WebView?, extra: String?) {
        config.launchPdfUtil.invoke(view!!.context , extra!!)
    }


    class FileChooserParamsWrapper(private val params: WebChromeClient.FileChooserParams) : WebChromeClient.FileChooserParams() {
        override fun getMode(): Int {
            return 2
        }
        override fun getAcceptTypes(): Array<out String>? {
            return arrayOf("image/*", "application/*")
        }
        override fun isCaptureEnabled(): Boolean {
            return true
        }
        override fun getFilenameHint(): String? {
            return params.filenameHint
        }
        /**
         * createIntent is built by the wrapped params, so it reflects the page's own mode and
         * accept types rather than the overrides above.
         */
        override fun createIntent(): Intent {
            return params.createIntent()
        }
        override fun getTitle(): CharSequence? {
            return params.title
        }
    }
}
