/*
 * Like the SMS request body, but adds a language string; phone and language both default to empty
 * when not given.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class OTPVoiceRequest(

    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo? = null,

    @SerializedName("phone")
    val phone: String = "",

    @SerializedName("language")
    val language: String = ""
)
