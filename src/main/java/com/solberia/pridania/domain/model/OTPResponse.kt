package com.solberia.pridania.domain.model

// OTP Response Classes

data class OTPResponse(
	val responseBaseInfo: ResponseBaseInfo? = null
)
