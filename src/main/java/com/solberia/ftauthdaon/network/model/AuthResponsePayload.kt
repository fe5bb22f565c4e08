/*
 * Gson model of the FIDO payload inside an authentication reply, holding the challenge, the
 * request, and status and timing fields. Every field is nullable, so missing keys become null, and
 * the keys authenticationRequestId and fidoAuthenticationRequest map to shorter property names.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class AuthResponsePayload(

    @SerializedName("id")
    val id: String?,

    @SerializedName("authenticationRequestId")
    val authRequestId: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("created")
    val created: String?,

    @SerializedName("expiration")
    val expiration: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("fidoChallenge")
    val fidoChallenge: String?,

    @SerializedName("fidoAuthenticationRequest")
    val fidoAuthRequest: String?,

    @SerializedName("status")
    val status: String?
)
