/*
 * Gson fills this from a login reply; each field stays null when its JSON key is absent.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class LoginResponse
    (
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null,

    @SerializedName("authenticatedMethod")
    val authenticatedMethod: String? = null
)
