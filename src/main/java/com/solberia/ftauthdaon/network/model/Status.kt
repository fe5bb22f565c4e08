/*
 * Nullable status fields read from JSON; the context property maps to the capitalized key Context.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("code")
    val code: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("requestIdentifier")
    val requestIdentifier: String?,
    @SerializedName("Context")
    val context: String?
)
