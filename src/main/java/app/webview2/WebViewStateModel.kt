/*
 * Immutable snapshot of a WebView's URL, navigation, loading, error and external-browser dialog
 * state; only url lacks a default.
 */
package app.webview2

data class WebViewStateModel(
    val url: String,
    val isLoading: Boolean = false,
    val canGoBack: Boolean = false,
    val canGoForward: Boolean = false,
    val showingErrorDialog: Boolean = false,
    val externalBrowserDialog: ExternalBrowserDialogModel? = null,
    val error: ErrorDetails? = null
)
