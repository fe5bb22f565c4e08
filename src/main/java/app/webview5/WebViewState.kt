/*
 * Converts a possibly null WebView, plus load status, error and external URL, into a
 * WebViewStateModel for the screen.
 */
package app.webview5

import android.webkit.WebResourceError
import android.webkit.WebView
import webview.ErrorDetails
import webview.ExternalBrowserDialogModel
import webview.WebViewStateModel

/**
 * Both the error code and the description become strings, so a code of -2 is stored as "-2".
 */
private fun WebResourceError.toWebResourceErrorInfo(): ErrorDetails = ErrorDetails(
    errorCode = errorCode.toString(),
    errorMessage = description.toString()
)

fun WebView?.toWebViewState(
    isLoading: Boolean = false,
    error: WebResourceError? = null,
    urlToOpenInExternalBrowser: String? = null,
): WebViewStateModel = when (this) {
    // A null WebView yields an error-dialog state with code -- instead of throwing, whatever flags
    // were passed.
    null -> emptyWebViewState()
    else -> WebViewStateModel(
        currentUrl = this.url.orEmpty(),
        isLoading = isLoading,
        isGoBackEnabled = canGoBack(),
        isGoForwardEnabled = canGoForward(),
        showErrorDialog = error != null,
        openExternalBrowserDialogModel = urlToOpenInExternalBrowser?.let {
            // This model is built only when a URL is passed, and the error dialog likewise shows
            // only when an error is passed.
            ExternalBrowserDialogModel(
                showExternalBrowserDialog = true,
                url = it
            )
        },
        errorDetails = error?.toWebResourceErrorInfo()
    )
}

private fun emptyWebViewState(): WebViewStateModel {
    return WebViewStateModel(
        currentUrl = "",
        showErrorDialog = true,
        errorDetails = ErrorDetails(
            errorCode = "--",
            errorMessage = "Web View is null"
        )
    )
}
