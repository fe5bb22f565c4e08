/*
 * Single-auth request body: base info plus the FIDO payload, serialized under the key FIDOPayload.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class SingleAuthRequest(
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo,
    @SerializedName("FIDOPayload")
    val singleAuthPayload: SingleAuthPayload
)
