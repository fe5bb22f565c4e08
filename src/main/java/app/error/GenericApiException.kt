/*
 * API error whose message and cause are both optional and passed straight up.
 */
package app.error

class GenericApiException(
    message: String? = null,
    cause: Throwable? = null
) : BaseApiException(
    message, cause
)
