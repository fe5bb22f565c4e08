/*
 * Holds an optional error code and description, both possibly null.
 */
package webview

data class ErrorDetails(
    val code: String?,
    val description: String?
)
