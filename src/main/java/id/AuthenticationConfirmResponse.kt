package id

/**
 * The FIDO fields may be null; only statusCode is always present.
 */
internal data class AuthenticationConfirmResponse(
    val fidoAuthResponse: String?,
    val fidoResponseCode: Int?,
    val fidoResponseMsg: String?,
    val statusCode: Int
)
