/*
 * Two optional token strings, serialized under keys "MC" and "ET".
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class SessionTokens(
    @SerializedName("MC")
    val mc: String? = null,

    @SerializedName("ET")
    val et: String? = null,
)
