package com.solberia.pridania.domain.model

/**
 * Takes care of ecnrolling new users for TOTP
 */

data class TOTPEnrollment(
    val secret: String? = null,
    val uri: String? = null
)
