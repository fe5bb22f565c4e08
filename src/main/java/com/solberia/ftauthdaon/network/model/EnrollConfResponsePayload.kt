/*
 * Gson fills these fields from the confirmation response payload; all are nullable, so any key
 * missing from the JSON stays null.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class EnrollConfResponsePayload(
    @SerializedName("id")
    val id: String?,
    @SerializedName("created")
    val created: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("fidoRegistrationResponse")
    val fidoRegistrationResponse: String?,
    @SerializedName("fidoResponseCode")
    val fidoResponseCode: Int?,
    @SerializedName("fidoResponseMsg")
    val fidoResponseMsg: String?
)
