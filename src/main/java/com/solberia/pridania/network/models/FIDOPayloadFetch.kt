/*
 * Describes one FIDO payload parsed by Gson, with each property bound to the JSON key in its
 * annotation. Every property has a default, so Kotlin generates a no-arg constructor and keys
 * absent from the JSON keep their defaults: empty strings, or null for fidoAuthenticationRequest
 * and id.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class FIDOPayloadFetch(
    @SerializedName("created")
    val created: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("expiration")
    val expiration: String = "",
    @SerializedName("fidoAuthenticationRequest")
    val fidoAuthenticationRequest: String? = null,
    @SerializedName("fidoChallenge")
    val fidoChallenge: String = "",
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("secureTransactionContent")
    val secureTransactionContent: String = "",
    @SerializedName("secureTransactionContentType")
    val secureTransactionContentType: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("type")
    val type: String = ""
)
