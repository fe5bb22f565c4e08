/*
 * Gson body holding one RequestBaseInfo under the JSON key requestBaseInfo.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class Request(
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo
)
