/*
 * Gson reads the response base info and the FIDOPayload object here; either stays null when
 * absent.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class EnrollResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo?,
    @SerializedName("FIDOPayload")
    val enrollResponsePayload: EnrollResponsePayload?
)
