/*
 * Holds the FIDOPayload object that Gson fills from the JSON of an authentication confirmation
 * response, using the keys named in @SerializedName; AuthConfResponse carries it as its payload.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so the server may leave any key out without breaking Kotlin null
 * checks. fidoResponseCode is the only numeric field. A few property names differ from their JSON
 * keys, such as authRequestId, which is read from "authenticationRequestId".
 */
data class AuthConfResponsePayload(
        @SerializedName("id") val id: String?,
        @SerializedName("authenticationRequestId") val authRequestId: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("created") val created: String?,
        @SerializedName("expiration") val expiration: String?,
        @SerializedName("type") val type: String?,
        @SerializedName("fidoChallenge") val fidoChallenge: String?,
        @SerializedName("fidoAuthenticationRequest") val fidoAuthRequest: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("fidoAuthenticationResponse") val fidoAuthResponse: String?,
        @SerializedName("fidoResponseCode") val fidoResponseCode: Int?,
        @SerializedName("fidoResponseMsg") val fidoResponseMsg: String?,
        @SerializedName("processed") val processed: String?,
        @SerializedName("verificationResult") val verificationResult: String?,
        @SerializedName("serverData") val serverData: String?,
        @SerializedName("deviceService") val deviceService: String?
)
