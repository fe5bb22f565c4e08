/*
 * Pairs response base info with a fetched FIDO payload read from the JSON key "FIDOPayload"; both
 * properties are nullable and default to null.
 */
package com.solberia.ftauthdaon.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FidoPayloadFetchResponse (
    val responseBaseInfo: ResponseBaseInfo? = null,
    @SerializedName(value = "FIDOPayload") val fidoPayload: FIDOPayloadFetch? = null
)
