package app.session

import com.solberia.pridania.domain.model.ResponseBaseInfo
import com.solberia.pridania.domain.model.SessionTokens
import com.solberia.pridania.domain.model.Status

/**
 * Singleton cases compare by identity. Cases with a payload define equals, hashCode and toString
 * by hand so that they compare by payload value.
 */
sealed class AuthResponse2 {

    /**
     * Two instances are equal exactly when their responseBaseInfo values are equal. Two instances
     * built with the default null are equal and both hash to 0.
     */
    class AuthenticationResponse2(
        private val responseBaseInfo: ResponseBaseInfo? = null
    ) : AuthResponse2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthenticationResponse2) return false
            if (responseBaseInfo != other.responseBaseInfo) return false

            return true
        }

        override fun hashCode(): Int {
            return responseBaseInfo?.hashCode() ?: 0
        }

        override fun toString(): String {
            // The toString label differs from the class name, so log text shows this label rather
            // than AuthenticationResponse2.
            return "ZalviTorAuthenticationResponse(responseBaseInfo=$responseBaseInfo)"
        }
    }

    data object Authenticated : AuthResponse2()
    data object StepUpAuthenticated : AuthResponse2()
    data object Validated : AuthResponse2()
    data object Invalid : AuthResponse2()
    data object UnEnrolled : AuthResponse2()
    data object Continue : AuthResponse2()
    data object Cancelled : AuthResponse2()
    data object Totp : AuthResponse2()
    data object Complete : AuthResponse2()
    data object Verified : AuthResponse2()
    data object Trusted : AuthResponse2()
    data object LoginSuccess : AuthResponse2()
    data object LoginSvip : AuthResponse2()
    data object LoginOtp : AuthResponse2()
    data object LoginError : AuthResponse2()
    data object LoginUserBlocked : AuthResponse2()
    data object LoginUsernameOrPasswordError : AuthResponse2()
    data object LoginUserBlockedFraud : AuthResponse2()
    data object UpdateSuccess : AuthResponse2()
    data object NoAuthenticatorsFound : AuthResponse2()
    data object TotpUserEnrolled : AuthResponse2()
    data object Unmapped : AuthResponse2()
    data object BiometricFailure : AuthResponse2()
    data object BapBlockedError : AuthResponse2()
    data object UnknownError : AuthResponse2()
    data object GenericError : AuthResponse2()
    data object SvipRequired : AuthResponse2()
    data object TotpEnrollRequired : AuthResponse2()

    object AuthenticationStarted : AuthResponse2()
    object AuthenticationCompleted : AuthResponse2()
    object AuthenticationFailed : AuthResponse2()

    object BiometricRequired : AuthResponse2()

    object DeviceLocked : AuthResponse2()

    object DeviceNotRegistered : AuthResponse2()

    object InvalidCredentials : AuthResponse2()
    object LoginRequired : AuthResponse2()
    object NetworkUnavailable : AuthResponse2()
    object NotEnrolled : AuthResponse2()
    object OtpRequired : AuthResponse2()

    class OtpResponse(
        private val responseBaseInfo: ResponseBaseInfo? = null
    ) : AuthResponse2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OtpResponse) return false
            if (responseBaseInfo != other.responseBaseInfo) return false

            return true
        }

        override fun hashCode(): Int {
            return responseBaseInfo?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ZalviTorOTPResponse(responseBaseInfo=$responseBaseInfo)"
        }
    }

    object PasswordExpired : AuthResponse2()
    object PinRequired : AuthResponse2()

    object RegistrationRequired : AuthResponse2()

    object ServerError : AuthResponse2()

    object SessionExpired : AuthResponse2()

    object SessionInvalid : AuthResponse2()

    /**
     * Wraps another AuthResponse2, so equality and hashing recurse into the wrapped case.
     * Singleton cases inside compare by identity, payload cases by their fields.
     */
    class TotpLogin(
        private val secondaryAuthenticator: AuthResponse2?
    ) : AuthResponse2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TotpLogin) return false
            if (secondaryAuthenticator != other.secondaryAuthenticator) return false

            return true
        }

        override fun hashCode(): Int {
            return secondaryAuthenticator?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ZalviTorSessionLoginTOTP(secondaryAuthenticator=$secondaryAuthenticator)"
        }
    }

    object SessionLocked : AuthResponse2()

    object SessionLoggedOut : AuthResponse2()

    object SessionRefreshed : AuthResponse2()

    object SessionTimedOut : AuthResponse2()

    class UpdateStatusResponse(
        private val responseBaseInfo: ResponseBaseInfo? = null
    ) : AuthResponse2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpdateStatusResponse) return false
            if (responseBaseInfo != other.responseBaseInfo) return false

            return true
        }

        override fun hashCode(): Int {
            return responseBaseInfo?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ZalviTorSessionUpdateStatusResponse(responseBaseInfo=$responseBaseInfo)"
        }
    }

    object StepUpRequired : AuthResponse2()

    object SuspendedAccount : AuthResponse2()

    class SynchronizationResponse2(
        private val responseBaseInfo: ResponseBaseInfo? = null
    ) : AuthResponse2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SynchronizationResponse2) return false
            if (responseBaseInfo != other.responseBaseInfo) return false

            return true
        }

        override fun hashCode(): Int {
            return responseBaseInfo?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ZalviTorSynchronizationResponse(responseBaseInfo=$responseBaseInfo)"
        }
    }

    object TokenExpired : AuthResponse2()
    object TokenInvalid : AuthResponse2()

    object TokenRefreshed : AuthResponse2()

    /**
     * Equal only when all three fields are equal. Any field may be null, and null matches only
     * null.
     */
    class TrustedDeviceResponse2(
        private val sessionTokens: SessionTokens? = null,
        private val status: Status? = null,
        private val links: List<String>? = null
    ) : AuthResponse2() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrustedDeviceResponse2) return false
            if (sessionTokens != other.sessionTokens) return false
            if (status != other.status) return false
            // List equality is element by element in order, so the same links in a different order
            // are unequal.
            if (links != other.links) return false

            return true
        }

        override fun hashCode(): Int {
            // Fields are folded in a fixed order with multiplier 31: hash = 31*(31*a + b) + c,
            // with null counting as 0. For example, a=1, b=2, c=3 gives 31*(31+2)+3 = 1026.
            // Reordering the steps changes the result, though not equality.
            var result = sessionTokens?.hashCode() ?: 0
            result = 31 * result + (status?.hashCode() ?: 0)
            result = 31 * result + (links?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ZalviTorTrustedDeviceResponse(sessionTokens=$sessionTokens, status=$status, links=$links)"
        }
    }
}
