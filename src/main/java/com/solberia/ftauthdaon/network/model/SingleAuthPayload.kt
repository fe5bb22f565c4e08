/*
 * Holds the FIDO authentication response, serialized as fidoAuthenticationResponse; may be null.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class SingleAuthPayload(
    @SerializedName("fidoAuthenticationResponse")
    val fidoAuthResponse: String?
)
