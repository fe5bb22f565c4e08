/*
 * Pairs a login state with the string identifying the user it belongs to.
 */
package com.solberia.cognitive.sdk.core.models.session

data class CogSession(
    val cogSessionState: CogSessionState,
    val userIdentifier: String
)
