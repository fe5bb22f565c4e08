/*
 * Holds a reply with optional responseBaseInfo and a userName string that has no default.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class IdentityUsernameResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null,
    @SerializedName("userName")
    val userName: String
)
