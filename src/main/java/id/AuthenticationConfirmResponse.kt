/*
 * Result of confirming a FIDO authentication: optional FIDO fields and a required status code.
 */
package id

data class AuthenticationConfirmResponse(
    val fidoAuthResponse: String?,
    val fidoResponseCode: Int?,
    val fidoResponseMsg: String?,
    val statusCode: Int
)
