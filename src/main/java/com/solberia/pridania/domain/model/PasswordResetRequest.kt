package com.solberia.pridania.domain.model

// Password reset - Set Password Request Classes

data class PasswordResetRequest(
	val newPassword: String = "",
	val requestBaseInfo: RequestBaseInfo? = null
)
