/*
 * Request body holding one required fidoAuthenticationResponse string, serialized under that key.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class FidoPayloadRequest(
    @SerializedName("fidoAuthenticationResponse")
    val fidoAuthenticationResponse: String
)
