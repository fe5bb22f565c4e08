/*
 * Gson maps a reply holding only base info, null when absent.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class TOTPResponse (
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null
)
