package app.session

import com.solberia.pridania.domain.model.AuthenticationResponse
import com.solberia.pridania.domain.model.OTPResponse
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.pridania.domain.model.SessionUpdateStatus
import com.solberia.pridania.domain.model.SynchronizationResponse
import com.solberia.pridania.domain.model.TOTPEnrollmentStatus
import com.solberia.pridania.domain.model.TrustedDeviceResponse

/**
 * Branches are tried in order, and anything unmatched maps to Unmapped. A TOTP login recurses on
 * its secondary authenticator, so its fallback maps the same way.
 */
internal fun <T> T.toResponseStatus(): AuthResponse2 = when (this) {
    is SessionLoginStatus.SessionSuccess -> AuthResponse2.LoginSuccess
    is SessionLoginStatus.SessionLoginTOTP -> AuthResponse2.TotpLogin(secondaryAuthenticator.toResponseStatus())
    is SessionLoginStatus.SessionLoginSVIP -> AuthResponse2.LoginSvip
    is SessionLoginStatus.SessionLoginOTP -> AuthResponse2.LoginOtp
    is SessionLoginStatus.SessionLoginError -> AuthResponse2.LoginError
    is SessionLoginStatus.SessionLoginUserBlocked -> AuthResponse2.LoginUserBlocked
    is SessionLoginStatus.SessionLoginUsernameOrPasswordError -> AuthResponse2.LoginUsernameOrPasswordError
    is SessionLoginStatus.SessionLoginUserBlockedFraudError -> AuthResponse2.LoginUserBlockedFraud
    is SessionLoginStatus.SessionLoginResponseBaseInfo -> AuthResponse2.UpdateStatusResponse(responseBaseInfo)
    is SessionUpdateStatus.SessionSuccess -> AuthResponse2.UpdateSuccess
    is SessionUpdateStatus.SessionUpdateNoAuthenticatorsFound -> AuthResponse2.NoAuthenticatorsFound
    is SessionUpdateStatus.SessionUpdateResponseBaseInfo -> AuthResponse2.UpdateStatusResponse(responseBaseInfo)
    is OTPResponse -> AuthResponse2.OtpResponse(responseBaseInfo)
    is SynchronizationResponse -> AuthResponse2.SynchronizationResponse2(responseBaseInfo)
    is TrustedDeviceResponse -> AuthResponse2.TrustedDeviceResponse2(
        sessionTokens = sessionTokens,
        status = status,
        links = links?.filterNotNull()
    )

    is AuthenticationResponse -> AuthResponse2.AuthenticationResponse2(responseBaseInfo)
    is TOTPEnrollmentStatus.TOTPEnrollmentUserIsEnrolled -> AuthResponse2.TotpUserEnrolled
    else -> AuthResponse2.Unmapped
}

object ResponseStatusMapper {
    fun <T> toResponseStatus(value: T): AuthResponse2 = value.toResponseStatus()
}
