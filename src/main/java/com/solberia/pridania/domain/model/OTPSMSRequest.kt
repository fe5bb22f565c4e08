package com.solberia.pridania.domain.model

// OTP SMS Request Classes

data class OTPSMSRequest(
	val requestBaseInfo: RequestBaseInfo? = null,
	val phone: String = ""
)
