package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

/**
 * Represents a response to an authentication confirmation request
 *
 * @param responseBaseInfo Part of the API response structure.
 * @param authConfReqponsePayload The FIDO payload data.
 */
data class AuthConfResponse(
        @SerializedName("responseBaseInfo") val responseBaseInfo: ResponseBaseInfo?,
        @SerializedName("FIDOPayload") val authConfReqponsePayload: AuthConfResponsePayload
)
