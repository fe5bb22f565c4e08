/*
 * Sealed root of API errors, so its subclasses stay in this package and module.
 */
package app.error

sealed class BaseApiException(
    message: String? = null,
    cause: Throwable? = null
) : RuntimeException(message, cause)
