package com.solberia.pridania.domain.model

/*
 * Password Request class
 */
data class PasswordRequest(
	val requestBaseInfo: RequestBaseInfo? = null
)
