/*
 * Pairs the external-browser dialog's visibility with the URL opened on confirm.
 */
package webview

data class ExternalBrowserDialogModel(val showingExternalBrowserDialog: Boolean, val urlToOpenOnConfirm: String)
