/*
 * Holds one nullable registration response string for Gson to serialize.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class EnrollConfRequestPayload(
    @SerializedName("fidoRegistrationResponse")
    val fidoRegistrationResponse: String?
)
