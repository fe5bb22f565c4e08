/*
 * Gson fills this enrollment payload, which carries a challenge and a registration request
 * alongside status, timestamps and device status; every field is nullable.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class EnrollResponsePayload(
    @SerializedName("id")
    val id: String?,
    @SerializedName("created")
    val created: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("challenge")
    val challenge: String?,
    @SerializedName("fidoRegistrationRequest")
    val fidoRegistrationRequest: String?,
    @SerializedName("serverData")
    val serverData: String?,
    @SerializedName("updated")
    val updated: String?,
    @SerializedName("deviceStatus")
    val deviceStatus: String?
)
