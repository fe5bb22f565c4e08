/*
 * Gson JSON body that pairs the request base info with a payload sent under the key FIDOPayload.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class EnrollConfRequest(
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo,
    @SerializedName("FIDOPayload")
    val fidoPayload: EnrollConfRequestPayload
)
