/*
 * Gson model of an authentication reply; either part is null when its key is missing.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class AuthResponse(

    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo?,

    @SerializedName("FIDOPayload")
    val authResponsePayload: AuthResponsePayload?
)
