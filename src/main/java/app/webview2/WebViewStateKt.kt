/*
 * Builds immutable WebViewStateModel snapshots from a possibly null WebView plus the caller's
 * loading flag, error and pending external URL. Navigation flags and URL are read from the view at
 * call time. A null view gives a fixed error state instead. NavigationPolicy values are also
 * mapped one-to-one onto WebNavigationPolicy.
 */
package app.webview2

import android.webkit.WebResourceError
import android.webkit.WebView
import webview.NavigationPolicy

/**
 * Both fields always come out as non-null strings, e.g. errorCode -2 becomes "-2".
 */
private fun toErrorDetails(webResourceError: WebResourceError) = ErrorDetails(
    code = webResourceError.errorCode.toString(),
    description = webResourceError.description.toString()
)

/**
 * The when is used as a value, so it must cover every NavigationPolicy constant; a new constant
 * won't compile until it is mapped here.
 */
fun NavigationPolicy.toNavigationPolicy() = when (this) {
    NavigationPolicy.NO_NAV -> WebNavigationPolicy.NO_NAV
    NavigationPolicy.ONLY_SAFE -> WebNavigationPolicy.ONLY_SAFE
    NavigationPolicy.LAUNCH_UNSAFE_IN_BROWSER_AFTER_WARNING -> WebNavigationPolicy.LAUNCH_UNSAFE_IN_BROWSER_AFTER_WARNING
    NavigationPolicy.ALL_NAV -> WebNavigationPolicy.ALL_NAV
}

/**
 * The url falls back to "" when the view has none; showingErrorDialog is true exactly when an
 * error is passed.
 */
fun WebView?.createWebViewState(
    isLoading: Boolean = false,
    error: WebResourceError? = null,
    urlToOpenInExternalBrowser: String? = null
): WebViewStateModel = this?.let { view ->
    WebViewStateModel(
        url = view.url ?: "",
        isLoading = isLoading,
        canGoBack = view.canGoBack(),
        canGoForward = view.canGoForward(),
        showingErrorDialog = error != null,
        externalBrowserDialog = when (urlToOpenInExternalBrowser) {
            // A null URL means no dialog; any other URL opens the dialog with that URL as the
            // confirm target.
            null -> null
            else -> ExternalBrowserDialogModel(
                showingExternalBrowserDialog = true,
                urlToOpenOnConfirm = urlToOpenInExternalBrowser
            )
        },
        error = error?.let { toErrorDetails(it) }
    )

} ?: nullWebViewState()

/**
 * Used for a null WebView: the error dialog is on with code "--" and every other flag is off.
 */
private fun nullWebViewState() = WebViewStateModel(
    url = "",
    isLoading = false,
    canGoBack = false,
    canGoForward = false,
    showingErrorDialog = true,
    externalBrowserDialog = null,
    error = ErrorDetails(
        "--", "Web View is null"
    )
)
