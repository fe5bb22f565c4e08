/*
 * Request body carrying a security code to validate, defaulting to an empty string and null base
 * info.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class TOTPValidateRequest (
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo? = null,
    @SerializedName("securityCode")
    val securityCode: String = ""
)
