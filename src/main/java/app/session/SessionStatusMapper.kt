/*
 * Maps numeric status codes to login or update session states through two parallel when tables.
 * Both tables build the same challenge shape, where a leading TOTP authenticator wraps whatever
 * the remaining authenticators map to. Update states mostly carry responseBaseInfo along, while
 * login states carry context only on success.
 */
package app.session

import com.solberia.pridania.domain.model.Authenticators
import com.solberia.pridania.domain.model.ResponseBaseInfo
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.pridania.domain.model.SessionUpdateStatus

/**
 * Turns the sign-in service's session status codes into the session states the flows act on.
 * 1201 asks for a challenge, chosen by the title of the first authenticator offered.
 */
object SessionStatusMapper {

    /**
     * Unlisted codes such as 1202 or 1400 fall to SessionLoginError. A null authenticator list is
     * treated as empty, so code 1201 then yields SessionLoginOTP.
     */
    fun toSessionLoginStatus(code: Int, authenticators: List<Authenticators>?, context: String?): SessionLoginStatus =
        when (code) {
            1200 -> SessionLoginStatus.SessionSuccess(context)
            1201 -> loginChallenge(authenticators.orEmpty())
            1203 -> SessionLoginStatus.SessionLoginResetRequiredError
            1401 -> SessionLoginStatus.SessionLoginUserBlockedFraudError
            1402 -> SessionLoginStatus.SessionLoginUserBAPBlockedError
            1403 -> SessionLoginStatus.SessionLoginUsernameOrPasswordError
            1404 -> SessionLoginStatus.SessionLoginNotFound
            1491 -> SessionLoginStatus.SessionLoginUserBlocked
            else -> SessionLoginStatus.SessionLoginError
        }

    /**
     * Recurses down the list while entries are titled TOTPAUTHN. For example, titles [TOTPAUTHN,
     * TOTPSVIP] give SessionLoginTOTP(SessionLoginSVIP). A lone [TOTPAUTHN] gives
     * SessionLoginTOTP(null) because the empty remainder becomes null. An empty list or any other
     * title gives SessionLoginOTP.
     */
    private fun loginChallenge(authenticators: List<Authenticators>): SessionLoginStatus =
        when (authenticators.firstOrNull()?.title) {
            "TOTPAUTHN" -> SessionLoginStatus.SessionLoginTOTP(
                authenticators.drop(1).takeIf { it.isNotEmpty() }?.let { loginChallenge(it) }
            )
            "TOTPSVIP" -> SessionLoginStatus.SessionLoginSVIP
            else -> SessionLoginStatus.SessionLoginOTP
        }

    /**
     * Unlike the login table, this one gives 1400 and 1500 their own states, and unknown codes
     * keep responseBaseInfo in SessionUpdateError.
     */
    fun toSessionUpdateStatus(
        code: Int,
        authenticators: List<Authenticators>?,
        desiredloa: String?,
        responseBaseInfo: ResponseBaseInfo?
    ): SessionUpdateStatus =
        when (code) {
            1200 -> SessionUpdateStatus.SessionSuccess
            1201 -> updateChallenge(authenticators.orEmpty())
            // Splits on desiredloa: only the exact strings HIGHER or HIGHEST report missing
            // authenticators, and anything else, including null, reports missing contact
            // information.
            1204 ->
                if (desiredloa == "HIGHER" || desiredloa == "HIGHEST") {
                    SessionUpdateStatus.SessionUpdateNoAuthenticatorsFound(responseBaseInfo)
                } else {
                    SessionUpdateStatus.SessionUpdateNoContactInformation(responseBaseInfo)
                }
            1400 -> SessionUpdateStatus.SessionUpdateUserBadRequestFormat(responseBaseInfo)
            1401 -> SessionUpdateStatus.SessionUpdateUserBlockedFraudError(responseBaseInfo)
            1402 -> SessionUpdateStatus.SessionUpdateUserBAPBlockedFraudError(responseBaseInfo)
            1403 -> SessionUpdateStatus.SessionUpdateUsernameOrPasswordError
            1404 -> SessionUpdateStatus.SessionUpdateNotFound
            1491 -> SessionUpdateStatus.SessionUpdateUserBlocked
            1500 -> SessionUpdateStatus.SessionUpdateUserSystemError(responseBaseInfo)
            else -> SessionUpdateStatus.SessionUpdateError(responseBaseInfo)
        }

    /**
     * Mirrors loginChallenge for update states, so TOTPAUTHN followed by any other title yields
     * SessionUpdateTOTP(SessionUpdateOTP).
     */
    private fun updateChallenge(authenticators: List<Authenticators>): SessionUpdateStatus =
        when (authenticators.firstOrNull()?.title) {
            "TOTPAUTHN" -> SessionUpdateStatus.SessionUpdateTOTP(
                authenticators.drop(1).takeIf { it.isNotEmpty() }?.let { updateChallenge(it) }
            )
            "TOTPSVIP" -> SessionUpdateStatus.SessionUpdateSVIP
            else -> SessionUpdateStatus.SessionUpdateOTP
        }
}
