/*
 * Builds and configures the app's WebView and handles blob downloads from it. createWebView wires
 * in the given clients and settings, a download listener and a PdfDownloader bridge named
 * "Android". It then notifies the session and hands the view to the caller. downloadBlob primes
 * PdfDownloader's companion with a file name and callback before loading the script that reads the
 * blob.
 */
package web

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import assistant.getSessionHolder
import app.chat2.PdfDownloads
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.script.PdfDownloader

// run this synchronously
fun WebView.resetWebView() {
    // Blanks the page and drops saved form data, back/forward history and find-in-page highlights.
    loadUrl("about:blank")
    clearFormData()
    clearHistory()
    clearMatches()
}

@SuppressLint("SetJavaScriptEnabled")
fun createWebView(
    context: Context,
    userAgent: String,
    updateWebViewReference: (WebView) -> Unit,
    extWebViewClient: WebViewClient,
    extWebChromeClient: WebChromeClient,
    enableJavascript: Boolean,
    enableCache: Boolean,
    onClose: () -> Unit
): WebView {
    val parentView = WebView(context)
    parentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT)

    parentView.webViewClient = extWebViewClient
    parentView.webChromeClient = extWebChromeClient

    parentView.settings.apply {
        javaScriptEnabled = enableJavascript
        if (enableJavascript) {
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // Multiple windows make window requests reach the chrome client's onCreateWindow.
            supportMultipleWindows =
                true
        }
        isGeolocationEnabled = false
        userAgentString = userAgent
        cacheMode =
            if (enableCache) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
    }

    // Only blob URLs are handled; other downloads are ignored here.
    parentView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
        if (url.startsWith("blob")) {
            // blob URLs need the javascript interface to be read
            parentView.downloadBlob(context.applicationContext, url, mimeType, onClose)
        }
    }

    parentView.addJavascriptInterface(PdfDownloader(context.applicationContext), "Android")

    val faState = getSessionHolder().session.faState
    faState.onWebViewCreated.invoke()

    // The session is notified before the caller receives the new view.
    updateWebViewReference(parentView)

    return parentView
}

fun WebView.downloadBlob(context: Context, url: String, mimeType: String, onClose: () -> Unit) {
    val uri = Uri.parse(url)
    val fileName = uri.lastPathSegment ?: "app_downloads"

    val callback = object : PdfDownloader.Callback {
        override fun onSuccess() {}

        override fun onUriReady(uri: Uri?) {
            // The PDF is opened on the main thread; onClose runs right away without waiting for
            // that lookup.
            MainScope().launch {
                // fall back to looking up the saved file by name; a miss opens nothing
                val pdfUri = uri ?: PdfDownloads.findPdfDownload(
                    context.applicationContext,
                    fileName
                )
                if (pdfUri != Uri.EMPTY) PdfDownloads.openPdf(context.applicationContext, pdfUri)
            }

            onClose()
        }

        override fun onFailure(errorMessage: String?) {}
    }

    val pdfDownloader = PdfDownloader.Companion
    // The file name and callback are set on the companion object, not on the instance registered
    // as "Android" in createWebView. They are set before the script runs, so the callback is in
    // place when the result arrives.
    pdfDownloader.apply {
        setFileName(fileName)
        setCallback(callback)
    }

    val blobScript = PdfDownloader.buildBlobScript(url, mimeType)
    loadUrl(blobScript)
}
