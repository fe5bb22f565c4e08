/*
 * Holds a web load error's code and description, both possibly null.
 */
package app.webview2

data class ErrorDetails(val code: String?,val description: String?)
