/*
 * Carries enrollment credentials, both defaulting to empty strings, with optional request
 * metadata.
 */
package com.solberia.pridania.domain.model

data class EnrollmentRequest(
	val username: String = "",
	val password: String = "",
	val requestBaseInfo: RequestBaseInfo? = null
)
