/*
 * Holds two optional token strings, each null unless supplied.
 */
package com.solberia.pridania.domain.model

data class SessionTokens(
	val mc: String? = null,
	val et: String? = null
)
