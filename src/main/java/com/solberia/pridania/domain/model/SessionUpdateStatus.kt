/*
 * Sealed set of session-update outcomes, so a `when` over it can be exhaustive. Most variants
 * carry only an optional ResponseBaseInfo; one adds authenticators and one wraps another status.
 */
package com.solberia.pridania.domain.model

/**
 * Subtypes that pass no argument, including every data object and SessionUpdateTOTP, always leave
 * responseBaseInfo null.
 */
sealed class SessionUpdateStatus(val responseBaseInfo: ResponseBaseInfo? = null) {
    /**
     * The only variant carrying authenticators; both fields may be null.
     */
    class SessionUpdateResponseBaseInfo(
        responseBaseInfo: ResponseBaseInfo? = null,
        val authenticators: List<Authenticators>? = null
    ) : SessionUpdateStatus(responseBaseInfo)
    /**
     * Unlike its siblings, responseBaseInfo has no default and must be passed, though null is
     * accepted.
     */
    class SessionUpdateError(responseBaseInfo: ResponseBaseInfo?) : SessionUpdateStatus(responseBaseInfo)
    class SessionUpdateUserBadRequestFormat(responseBaseInfo: ResponseBaseInfo? = null) : SessionUpdateStatus(responseBaseInfo)
    class SessionUpdateUserBlockedFraudError(responseBaseInfo: ResponseBaseInfo? = null) : SessionUpdateStatus(responseBaseInfo)
    data object SessionUpdateUserBlocked : SessionUpdateStatus()
    class SessionUpdateUserSystemError(responseBaseInfo: ResponseBaseInfo? = null) : SessionUpdateStatus(responseBaseInfo)
    class SessionUpdateUserBAPBlockedFraudError(responseBaseInfo: ResponseBaseInfo? = null) : SessionUpdateStatus(responseBaseInfo)
    data object SessionUpdateNotFound : SessionUpdateStatus()
    data object SessionUpdateUsernameOrPasswordError : SessionUpdateStatus()
    class SessionUpdateNoAuthenticatorsFound(responseBaseInfo: ResponseBaseInfo? = null) : SessionUpdateStatus(responseBaseInfo)
    class SessionUpdateNoContactInformation(responseBaseInfo: ResponseBaseInfo? = null) : SessionUpdateStatus(responseBaseInfo)
    data object SessionSuccess : SessionUpdateStatus()
    data object SessionUpdateSVIP : SessionUpdateStatus()
    /**
     * Nests another status, possibly null, so a second authenticator outcome travels with this
     * one.
     */
    data class SessionUpdateTOTP(val secondaryAuthenticator:  SessionUpdateStatus?) : SessionUpdateStatus()
    data object SessionUpdateOTP : SessionUpdateStatus()
}
