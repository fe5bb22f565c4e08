/*
 * Carries a username and password plus optional requestBaseInfo, serialized by Gson under the
 * annotated JSON keys.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class EnrollmentRequest(
    @SerializedName("username")
    val username: String = "",
    @SerializedName("password")
    val password: String = "",
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo? = null
)
