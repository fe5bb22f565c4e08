/*
 * Client-side API error that requires a message and has no cause.
 */
package app.error

class ClientApiException(message: String) : BaseApiException(message)
