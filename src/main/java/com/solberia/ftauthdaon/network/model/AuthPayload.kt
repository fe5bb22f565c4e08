/*
 * Gson request body pairing a session and a FIDO authentication request with an app id.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

class AuthPayload (
        @SerializedName("sessionId")
        val sessionId: String,
        @SerializedName("fidoAuthenticationRequest")
        val fidoAuthenticationRequest: String,
        val appId: String
) {
        /**
         * This is assigned after construction and stays empty until it is set.
         */
        @SerializedName("authenticationResponse")
        var authenticationResponse: String = ""
}
