/*
 * Holds optional session tokens, a status and links; every field may be null and defaults to null.
 */
package com.solberia.pridania.domain.model

data class TrustedDeviceResponse(
    val sessionTokens: SessionTokens? = null,
    val status: Status? = null,
    val links: List<String?>? = null
)
