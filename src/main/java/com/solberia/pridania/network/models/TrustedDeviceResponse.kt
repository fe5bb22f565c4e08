/*
 * Gson maps a trusted-device reply of session tokens, status and link strings, each null when
 * missing.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class TrustedDeviceResponse (
    @SerializedName("sessionTokens")
    val sessionTokens: SessionTokens? = null,
    @SerializedName("status")
    val status: Status? = null,
    @SerializedName("links")
    val links: List<String>? = null
)
