/*
 * Closed set of login outcomes, so a when over it can be exhaustive without an else branch.
 */
package com.solberia.pridania.domain.model

sealed class LoginResponseStatus {
    /**
     * Only case that carries data; both fields are nullable, so callers must handle absent values.
     */
    data class LoginResponse(
        val responseBaseInfo: ResponseBaseInfo?,
        val authenticatedMethod: String?
    ): LoginResponseStatus()
    data object UserLoginSuccess : LoginResponseStatus()
    data object UsernameOrPasswordError : LoginResponseStatus()
    data object UserBlockedFraudError : LoginResponseStatus()
    data object UserBlockedError : LoginResponseStatus()
    data object UserBlockedAkamaiUpgradeError : LoginResponseStatus()
    data object UnknownError : LoginResponseStatus()
}
