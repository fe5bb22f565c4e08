/*
 * Response header with the same two fields and JSON keys as RequestBaseInfo.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class ResponseBaseInfo(
    @SerializedName("sessionTokens")
    val sessionTokens: SessionTokens? = null,

    @SerializedName("status")
    val status: Status? = null,
)
