package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Response model from authentication endpoint.
 */
data class AuthenticationResponse(

    /** Base response information */
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null
)
