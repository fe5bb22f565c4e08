/*
 * Carries registration session data for Gson; only the response field is mutable and sits outside
 * the constructor.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

class EnrollPayload(
    @SerializedName("sessionId")
    val sessionId: String,
    @SerializedName("registrationRequest")
    val registrationRequest: String,
    @SerializedName("registrationRequestId")
    val registrationRequestId: String,
    @SerializedName("resetId")
    val resetId: String,
    @SerializedName("userName")
    val userName: String
) {
    /**
     * Stays null until a caller assigns it after construction.
     */
    @SerializedName("registrationResponse")
    var registrationResponse: String? = null
}
