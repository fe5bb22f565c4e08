/*
 * Gson wrapper around the list of authenticators stored under the authenticators key.
 */
package com.solberia.ftauthdaon.network.model

import com.google.gson.annotations.SerializedName

data class AuthenticatorsResponse(
    @SerializedName("authenticators")
    val authenticators: List<Authenticator>
)
