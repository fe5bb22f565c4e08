package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Session Update Response
 *
 * responseBaseInfo
 * "authenticators" : responded authenticators
 */
data class SessionUpdateResponseBaseInfo(
    @SerializedName("responseBaseInfo")
    var responseBaseInfo: ResponseBaseInfo? = null,

    @SerializedName("authenticators")
    var authenticators: List<Authenticators>? = null

)
