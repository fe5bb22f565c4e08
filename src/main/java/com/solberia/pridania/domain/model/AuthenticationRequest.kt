/*
 * Authentication input: credentialId and securityCode1 are required, and requestBaseInfo defaults
 * to null.
 */
package com.solberia.pridania.domain.model

data class AuthenticationRequest(
    val requestBaseInfo: RequestBaseInfo? = null,
    val credentialId: String,
    val securityCode1: String
)
