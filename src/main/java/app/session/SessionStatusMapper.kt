package app.session

import com.solberia.pridania.domain.model.Authenticators
import com.solberia.pridania.domain.model.ResponseBaseInfo
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.pridania.domain.model.SessionUpdateStatus

/**
 * Any code not listed maps to SessionLoginError.
 */
internal fun toSessionLoginStatus(
    code: Int,
    authenticators: List<Authenticators>?,
    realmContext: String?
): SessionLoginStatus = when (code) {
    1200 -> SessionLoginStatus.SessionSuccess(realmContext)
    // Only the first authenticator's title picks the branch. A null or empty list falls through to
    // OTP.
    1201 -> {
        when (authenticators.findPrimaryAuthenticatorTitle()) {
            "TOTPAUTHN" -> authenticators.buildTotpLoginStatus()
            "TOTPSVIP" -> SessionLoginStatus.SessionLoginSVIP
            else -> SessionLoginStatus.SessionLoginOTP
        }
    }
    1203 -> SessionLoginStatus.SessionLoginResetRequiredError
    1401 -> SessionLoginStatus.SessionLoginUserBlockedFraudError
    1402 -> SessionLoginStatus.SessionLoginUserBAPBlockedError
    else -> SessionLoginStatus.SessionLoginError
}

/**
 * Handles 1204, 1400 and 1500 on top of the login codes but not 1203. Unlisted codes keep the base
 * info in SessionUpdateError.
 */
internal fun toSessionUpdateStatus(
    code: Int,
    authenticators: List<Authenticators>?,
    desiredLoa: String,
    responseBaseInfo: ResponseBaseInfo?
): SessionUpdateStatus = when (code) {
    1200 -> SessionUpdateStatus.SessionSuccess
    1201 -> {
        when (authenticators.findPrimaryAuthenticatorTitle()) {
            "TOTPAUTHN" -> authenticators.buildTotpUpdateStatus()
            "TOTPSVIP" -> SessionUpdateStatus.SessionUpdateSVIP
            else -> SessionUpdateStatus.SessionUpdateOTP
        }
    }
    // Exact, case-sensitive match. Any other level reports missing contact information instead.
    1204 -> if (desiredLoa == "HIGHER" || desiredLoa == "HIGHEST")
        SessionUpdateStatus.SessionUpdateNoAuthenticatorsFound(responseBaseInfo)
    else SessionUpdateStatus.SessionUpdateNoContactInformation(responseBaseInfo)
    1400 -> SessionUpdateStatus.SessionUpdateUserBadRequestFormat(responseBaseInfo)
    1401 -> SessionUpdateStatus.SessionUpdateUserBlockedFraudError(responseBaseInfo)
    1402 -> SessionUpdateStatus.SessionUpdateUserBAPBlockedFraudError(responseBaseInfo)
    1500 -> SessionUpdateStatus.SessionUpdateUserSystemError(responseBaseInfo)
    else -> SessionUpdateStatus.SessionUpdateError(responseBaseInfo)
}

private fun List<Authenticators>?.findPrimaryAuthenticatorTitle(): String? =
    this?.firstOrNull()?.title

/**
 * The fallback inside TOTP is SVIP when any listed authenticator is TOTPSVIP, not just the first
 * one. Otherwise it is OTP.
 */
private fun List<Authenticators>?.buildTotpLoginStatus(): SessionLoginStatus =
    if (this.hasSvipAuthenticator()) SessionLoginStatus.SessionLoginTOTP(SessionLoginStatus.SessionLoginSVIP)
    else SessionLoginStatus.SessionLoginTOTP(SessionLoginStatus.SessionLoginOTP)

private fun List<Authenticators>?.buildTotpUpdateStatus(): SessionUpdateStatus =
    if (this.hasSvipAuthenticator()) SessionUpdateStatus.SessionUpdateTOTP(SessionUpdateStatus.SessionUpdateSVIP)
    else SessionUpdateStatus.SessionUpdateTOTP(SessionUpdateStatus.SessionUpdateOTP)


/**
 * A null list counts as having no SVIP authenticator.
 */
private fun List<Authenticators>?.hasSvipAuthenticator(): Boolean =
    this?.any { it.title == "TOTPSVIP" } ?: false
