/*
 * Session update reply carrying only the shared header, null when omitted.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class SessionUpdateResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null,

)
