/*
 * Gson model pairing the shared response base info with a list of credential strings.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class StatusResponse(
        @field:SerializedName("responseBaseInfo")
        val responseBaseInfo: ResponseBaseInfo,
        @field:SerializedName("credentials")
        val credentials: List<String>
)
