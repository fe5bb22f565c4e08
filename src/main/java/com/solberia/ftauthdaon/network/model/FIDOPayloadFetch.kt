/*
 * Holds the request side of a FIDO payload, such as the challenge, authentication request,
 * transaction content and status; only id and fidoAuthenticationRequest may be null.
 */
package com.solberia.ftauthdaon.network.model

import androidx.annotation.Keep

@Keep
data class FIDOPayloadFetch(
    val created: String,
    val description: String,
    val expiration: String,
    val fidoAuthenticationRequest: String?,
    val fidoChallenge: String,
    val id:String?,
    val secureTransactionContent: String,
    val secureTransactionContentType: String,
    val status: String,
    val type: String
)
