/*
 * Wraps an enrollment result in optional response metadata that defaults to null.
 */
package com.solberia.pridania.domain.model

data class EnrollmentResponse(
	val responseBaseInfo: ResponseBaseInfo? = null
)
