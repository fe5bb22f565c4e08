/*
 * Whether the external-browser dialog is shown, and which URL confirming opens.
 */
package app.webview2

data class ExternalBrowserDialogModel(
    val showingExternalBrowserDialog: Boolean,
    val urlToOpenOnConfirm: String
)
