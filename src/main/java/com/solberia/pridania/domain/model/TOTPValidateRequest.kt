package com.solberia.pridania.domain.model

/**
 * Request carrying a TOTP security code to validate
 */

data class TOTPValidateRequest(
    val requestBaseInfo : RequestBaseInfo? = null,
    val securityCode : String = ""
)
