package com.solberia.pridania.domain.model

// OTP Voice Request Classes

data class OTPVoiceRequest(
	val requestBaseInfo: RequestBaseInfo? = null,
	val phone: String = "",
	val language: String = ""
)
