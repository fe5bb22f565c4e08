/*
 * Error for a closed WebSocket whose message quotes code and reason, and a null reason prints as
 * null.
 */
package app.error

class WebSocketClosedException(
    private val code: Int,
    private val reason: String? = null,
    cause: Throwable? = null,
) : BaseApiException(
    "WebSocket Closed code='${code}' reason='${reason}'",
    cause
)
