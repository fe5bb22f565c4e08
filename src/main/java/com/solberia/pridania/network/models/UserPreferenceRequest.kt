/*
 * Request body naming an action and its string value, both empty by default, plus optional base
 * info.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class UserPreferenceRequest (
    @SerializedName("requestBaseInfo")
    val requestBaseInfo: RequestBaseInfo? = null,
    @SerializedName("action")
    val action: String = "",
    @SerializedName("value")
    val value: String = ""
)
