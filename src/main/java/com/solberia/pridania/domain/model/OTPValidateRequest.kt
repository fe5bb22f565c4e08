package com.solberia.pridania.domain.model

// OTP Validate code Request Classes

data class OTPValidateRequest(
	val requestBaseInfo: RequestBaseInfo? = null,
	val securityCode: String = ""
)
