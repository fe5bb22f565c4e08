/*
 * Response body carrying only the shared header; null when omitted.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class RepResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null,
)
