/*
 * Pairs responseBaseInfo with a payload read from the capitalized JSON key FIDOPayload; either
 * stays null if missing.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class FidoPayloadFetchResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null,
    @SerializedName("FIDOPayload")
    val fidoPayload: FIDOPayloadFetch? = null
)
