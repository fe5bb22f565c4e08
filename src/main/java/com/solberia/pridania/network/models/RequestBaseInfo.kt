/*
 * Request header pairing session tokens with a status; both may be omitted.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class RequestBaseInfo(
    @SerializedName("sessionTokens")
    val sessionTokens: SessionTokens? = null,

    @SerializedName("status")
    val status: Status? = null,
)
