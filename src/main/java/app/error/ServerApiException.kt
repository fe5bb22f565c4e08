/*
 * Server-side API error that requires a message and has no cause.
 */
package app.error

class ServerApiException(message: String) : BaseApiException(message)
