/*
 * Six strings bound to same-named JSON keys; Gson may leave any null despite the non-null Kotlin
 * types.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class SessionTokens(
    @SerializedName("ATC")
    val ATC: String,
    @SerializedName("FC")
    val FC: String,
    @SerializedName("LC")
    val LC: String,
    @SerializedName("MC")
    val MC: String,
    @SerializedName("RC")
    val RC: String,
    @SerializedName("SC")
    val SC: String
)
