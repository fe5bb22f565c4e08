/*
 * Mutable, nullable holder for the SessionTokens sent under sessionTokens in requests.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class RequestBaseInfo(
    @SerializedName("sessionTokens")
    var sessionTokens: SessionTokens?
)
