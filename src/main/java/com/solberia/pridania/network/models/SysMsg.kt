/*
 * Gson model of one system message with its code, texts and type.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Source is typed Any, so Gson fills it with whichever JSON value arrives.
 */
data class SysMsg(
    @SerializedName("code")
    val code: Int,
    @SerializedName("detail")
    val detail: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("source")
    val source: Any,
    @SerializedName("type")
    val type: String
)
