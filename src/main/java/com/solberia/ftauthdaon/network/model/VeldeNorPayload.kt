/*
 * Pairs a session id with a FIDO authentication request.
 */
package com.solberia.ftauthdaon.network.model

import androidx.annotation.Keep

@Keep
class VeldeNorPayload(
    val sessionId: String,
    val fidoAuthenticationRequest: String) {
    /**
     * Empty until a response is assigned after construction.
     */
    var authenticationResponse: String = ""
}
