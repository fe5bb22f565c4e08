/*
 * Confirmation body: optional shared header, a required status string, and a FIDO payload sent as
 * "FIDOPayload".
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class VeldeNorConfirmRequest(
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo? = null,

    @SerializedName("status")
    val status: String,

    @SerializedName("FIDOPayload")
    val fidoPayload: FidoPayloadRequest

)
