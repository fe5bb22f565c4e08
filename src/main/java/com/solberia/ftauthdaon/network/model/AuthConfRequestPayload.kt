package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the FIDOPayload data of an authentication confirmation request.
 * @param fidoAuthResponse String representation of the FIDO authentication response
 */
data class AuthConfRequestPayload(
        @SerializedName("fidoAuthenticationResponse") var fidoAuthResponse: String)
