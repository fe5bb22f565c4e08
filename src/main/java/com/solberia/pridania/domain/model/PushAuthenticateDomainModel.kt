/*
 * Carries push authentication payloads; both strings default to empty, and code to null.
 */
package com.solberia.pridania.domain.model

data class PushAuthenticateDomainModel(
    val secureTransactionContent: String  = "",
    val fidoAuthenticationRequest: String = "",
    val code: Int? = null
)
