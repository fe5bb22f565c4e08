/*
 * Holds one FIDO payload record as strings: the challenge, the authentication request and
 * response, the secure transaction content, and its status and times.
 */
package com.solberia.ftauthdaon.network.model

import androidx.annotation.Keep

@Keep
data class FIDOPayload (
    val serverData: String,
    val expiration: String,
    val status: String,
    val fidoResponseMsg: String,
    val fidoChallenge: String,
    val deviceStatus: String,
    val type: String,
    val fidoAuthenticationRequest: String,
    val secureTransactionContentType: String,
    val verificationResult: String,
    val fidoResponseCode: String,
    val id: String?,
    val processed: String,
    val created: String,
    val description: String,
    val fidoAuthenticationResponse: String,
    val secureTransactionContent: String
)
