/*
 * Internal API error with the message "Operation error " plus the operation name, keeping payload
 * privately.
 */
package app.error

internal class OperationException(
    operationName: String,
    @Suppress("unused")
    private val payload: Any?
) : BaseApiException(
    message = "Operation error $operationName"
)
