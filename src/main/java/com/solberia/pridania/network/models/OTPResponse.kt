/*
 * Wraps only the shared response base info, which is null when the key is absent.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class OTPResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null
)
