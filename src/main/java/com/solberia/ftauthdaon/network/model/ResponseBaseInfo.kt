/*
 * Gson-parsed response header; sessionTokens and status are null when the JSON omits them.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class ResponseBaseInfo(
    @SerializedName("sessionTokens")
    val sessionTokens: SessionTokens?,
    @SerializedName("status")
    val status: Status?
)
