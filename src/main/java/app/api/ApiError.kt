package app.api

import app.status2.StatusDetails

/**
 * An unsuccessful service response as an exception: its HTTP code and message, and the status
 * details read from its error body. Every field has a default, for a response that can't be read.
 */
data class ApiError(
    val code: Int = 0,
    override val message: String = "",
    val apiResponse: StatusDetails = StatusDetails(),
) : Exception(message)
