/*
 * Request holding only optional base request info, which is null by default.
 */
package com.solberia.pridania.domain.model

data class TrustedDeviceRequest(
    val requestBaseInfo: RequestBaseInfo? = null
)
