/*
 * Request body holding only base info, which callers must pass, though null is allowed.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class TrustedDeviceRequest (
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo?
)
