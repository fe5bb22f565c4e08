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
internal fun <T> T.toResponseStatus(): AuthState = when (this) {
    is SessionLoginStatus.SessionSuccess -> AuthState.LoginSuccess
    is SessionLoginStatus.SessionLoginTOTP -> AuthState.TotpLogin(secondaryAuthenticator.toResponseStatus())
    is SessionLoginStatus.SessionLoginSVIP -> AuthState.LoginSvip
    is SessionLoginStatus.SessionLoginOTP -> AuthState.LoginOtp
    is SessionLoginStatus.SessionLoginError -> AuthState.LoginError
    is SessionLoginStatus.SessionLoginUserBlocked -> AuthState.LoginUserBlocked
    is SessionLoginStatus.SessionLoginUsernameOrPasswordError -> AuthState.LoginUsernameOrPasswordError
    is SessionLoginStatus.SessionLoginUserBlockedFraudError -> AuthState.LoginUserBlockedFraud
    is SessionLoginStatus.SessionLoginResponseBaseInfo -> AuthState.UpdateStatusResponse(responseBaseInfo)
    is SessionUpdateStatus.SessionSuccess -> AuthState.UpdateSuccess
    is SessionUpdateStatus.SessionUpdateNoAuthenticatorsFound -> AuthState.NoAuthenticatorsFound
    is SessionUpdateStatus.SessionUpdateResponseBaseInfo -> AuthState.UpdateStatusResponse(responseBaseInfo)
    is OTPResponse -> AuthState.OtpResponse(responseBaseInfo)
    is SynchronizationResponse -> AuthState.SynchronizationResponse2(responseBaseInfo)
    is TrustedDeviceResponse -> AuthState.TrustedDeviceResponse2(
        sessionTokens = sessionTokens,
        status = status,
        links = links
    )

    is AuthenticationResponse -> AuthState.AuthenticationResponse2(responseBaseInfo)
    is TOTPEnrollmentStatus.TOTPEnrollmentUserIsEnrolled -> AuthState.TotpUserEnrolled
    else -> AuthState.Unmapped
}
