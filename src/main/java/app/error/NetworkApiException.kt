/*
 * Network API error built from a message alone, with no cause.
 */
package app.error

class NetworkApiException(message: String) : BaseApiException(message)
