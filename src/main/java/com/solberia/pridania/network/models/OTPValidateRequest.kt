/*
 * Request body pairing the shared base info with a security code string, which defaults to empty
 * when not given.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class OTPValidateRequest(
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo? = null,

    @SerializedName("securityCode")
    val securityCode: String = ""
)
