/*
 * Pairs optional response metadata with an optional username, both defaulting to null.
 */
package com.solberia.pridania.domain.model

data class IdentityUsernameResponse(
	val responseBaseInfo: ResponseBaseInfo? = null,
	val userName: String? = null
)
