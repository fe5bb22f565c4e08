/*
 * Carries a session id, a FIDO authentication request and an app id together.
 */
package id

class FidoAuthenticationContext(
    val sessionId: String,
    val fidoAuthenticationRequest: String,
    val appId: String
)
