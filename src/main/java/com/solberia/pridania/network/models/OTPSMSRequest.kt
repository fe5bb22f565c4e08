/*
 * Request body carrying the shared base info and a phone string that defaults to empty.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class OTPSMSRequest(
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo? = null,

    @SerializedName("phone")
    val phone: String = ""
)
