package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Unlike VeldeNorConfirmRequest, this body never takes a null requestBaseInfo.
 */
data class Request(
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo,
)
