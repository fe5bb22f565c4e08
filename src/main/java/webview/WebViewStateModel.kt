/*
 * Immutable web view snapshot: URL, loading and history flags, optional dialog and error details.
 */
package webview

data class WebViewStateModel(
    val url: String,
    val isLoading: Boolean = false,
    val canGoBack: Boolean = false,
    val canGoForward: Boolean = false,
    val showingErrorDialog: Boolean = false,
    val externalBrowserDialog: ExternalBrowserDialogModel? = null,
    val error: ErrorDetails? = null
)
