/*
 * Pairs a session id with an authentication response for verification.
 */
package id

class AuthenticationVerifyRequest(val sessionId: String, val authenticationResponse: String)
