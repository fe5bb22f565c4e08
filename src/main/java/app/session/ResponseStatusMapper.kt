/*
 * Turns domain login, update, OTP, synchronization, trusted-device, authentication and
 * TOTP-enrollment results into ResponseStatus values by checking the runtime type of any value.
 * The object wraps the extension so callers can map without extension syntax. Anything
 * unrecognised, including null, becomes Unmapped.
 */
package app.session

import com.solberia.pridania.domain.model.AuthenticationResponse
import com.solberia.pridania.domain.model.OTPResponse
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.pridania.domain.model.SessionUpdateStatus
import com.solberia.pridania.domain.model.SynchronizationResponse
import com.solberia.pridania.domain.model.TOTPEnrollmentStatus
import com.solberia.pridania.domain.model.TrustedDeviceResponse

/**
 * Branches are tried from top to bottom and the first matching type wins. A TOTP login recurses
 * into secondaryAuthenticator: a secondary SVIP status gives TotpLogin(LoginSvip), and a null
 * secondary falls to else, giving TotpLogin(Unmapped). Trusted-device links lose their null
 * entries, and null links stay null.
 */
internal fun <T> T.toResponseStatus(): ResponseStatus = when (this) {
    is SessionLoginStatus.SessionSuccess -> ResponseStatus.LoginSuccess
    is SessionLoginStatus.SessionLoginTOTP -> ResponseStatus.TotpLogin(secondaryAuthenticator.toResponseStatus())
    is SessionLoginStatus.SessionLoginSVIP -> ResponseStatus.LoginSvip
    is SessionLoginStatus.SessionLoginOTP -> ResponseStatus.LoginOtp
    is SessionLoginStatus.SessionLoginError -> ResponseStatus.LoginError
    is SessionLoginStatus.SessionLoginUserBlocked -> ResponseStatus.LoginUserBlocked
    is SessionLoginStatus.SessionLoginUsernameOrPasswordError -> ResponseStatus.LoginUsernameOrPasswordError
    is SessionLoginStatus.SessionLoginUserBlockedFraudError -> ResponseStatus.LoginUserBlockedFraud
    is SessionLoginStatus.SessionLoginResponseBaseInfo -> ResponseStatus.UpdateStatusResponse(responseBaseInfo)
    is SessionUpdateStatus.SessionSuccess -> ResponseStatus.UpdateSuccess
    is SessionUpdateStatus.SessionUpdateNoAuthenticatorsFound -> ResponseStatus.NoAuthenticatorsFound
    is SessionUpdateStatus.SessionUpdateResponseBaseInfo -> ResponseStatus.UpdateStatusResponse(responseBaseInfo)
    is OTPResponse -> ResponseStatus.OtpResponse(responseBaseInfo)
    is SynchronizationResponse -> ResponseStatus.SynchronizationResponse(responseBaseInfo)
    is TrustedDeviceResponse -> ResponseStatus.TrustedDeviceResponse(
        sessionTokens = sessionTokens,
        status = status,
        links = links?.filterNotNull()
    )

    is AuthenticationResponse -> ResponseStatus.AuthenticationResponse(responseBaseInfo)
    is TOTPEnrollmentStatus.TOTPEnrollmentUserIsEnrolled -> ResponseStatus.TotpUserEnrolled
    else -> ResponseStatus.Unmapped
}

object ResponseStatusMapper {
    /**
     * Delegates to the extension so callers get a plain function call with the same result.
     */
    fun <T> toResponseStatus(value: T): ResponseStatus = value.toResponseStatus()
}
