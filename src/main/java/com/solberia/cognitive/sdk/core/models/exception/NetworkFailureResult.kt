/*
 * Exception carrying a failed HTTP response's body, code and status message; toString prints each
 * on its own line.
 */
package com.solberia.cognitive.sdk.core.models.exception

data class NetworkFailureResult(
    val errorBody: String,
    val httpCode: String,
    val httpStatusMessage: String
) : Exception() {

    override fun toString() =
        "Request Failure:\nFailure response -> $errorBody;\nHTTP Status Code -> $httpCode;\nHTTP Status Message -> $httpStatusMessage"
}
