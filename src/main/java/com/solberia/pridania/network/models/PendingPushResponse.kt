package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for PendingPushResponse
 *
 * @property responseBaseInfo Object containing the response base
 * @property fidoPayload Object containing FIDOPayload
 */
data class PendingPushResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null,

    @SerializedName("FIDOPayload")
    val fidoPayload: FIDOPayloadFetch? = null
)
