/*
 * Response model holding only an optional ResponseBaseInfo, null by default.
 */
package com.solberia.pridania.domain.model

data class SessionUpdateResponse(
	val responseBaseInfo: ResponseBaseInfo? = null
)
