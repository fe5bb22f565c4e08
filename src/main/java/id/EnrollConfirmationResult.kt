package id

/** The FIDO server's answer to a registration response. */
data class EnrollConfirmationResult(
    val response: String?,
    val responseCode: Int?,
    val responseMessage: String?
)
