package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

/**
 * Represents an authentication confirmation request
 *
 * @param reqBaseInfo from the base API request structure
 * @param fidoPayload The FIDO payload data.
 */
data class AuthConfRequest
    (
        @SerializedName("requestBaseInfo") val reqBaseInfo: RequestBaseInfo,
        @SerializedName("FIDOPayload") val fidoPayload: AuthConfRequestPayload?
    )
