/*
 * Enumerates the outcomes of authentication, login and session calls as one sealed hierarchy. Most
 * cases are payload-free singletons, while a few classes carry server data or wrap another
 * outcome. Payload classes keep their fields private, so outside code can only compare, hash or
 * print them, and must match on the case itself to branch. Singletons compare by identity, and
 * payload classes compare field by field while also requiring the exact same class.
 */
package app.session

import com.solberia.pridania.domain.model.ResponseBaseInfo
import com.solberia.pridania.domain.model.SessionTokens
import com.solberia.pridania.domain.model.Status

sealed class ResponseStatus {

    /**
     * This payload's field is only reachable through equals, hashCode and toString. Two instances
     * built with no argument are equal and both hash to 0.
     */
    class AuthenticationResponse(
        private val responseBaseInfo: ResponseBaseInfo? = null
    ) : ResponseStatus() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The check is on this exact class, so an OtpResponse or UpdateStatusResponse holding
            // the same info is never equal to it.
            if (other !is AuthenticationResponse) return false
            if (responseBaseInfo != other.responseBaseInfo) return false

            return true
        }

        override fun hashCode(): Int {
            return responseBaseInfo?.hashCode() ?: 0
        }

        override fun toString(): String {
            // The toString label differs from the class name, so log text shows this label rather
            // than AuthenticationResponse.
            return "ZalviTorAuthenticationResponse(responseBaseInfo=$responseBaseInfo)"
        }
    }

    /**
     * Data objects print just their name, so Authenticated.toString() gives "Authenticated".
     */
    data object Authenticated : ResponseStatus()
    data object StepUpAuthenticated : ResponseStatus()
    data object Validated : ResponseStatus()
    data object Invalid : ResponseStatus()
    data object UnEnrolled : ResponseStatus()
    data object Continue : ResponseStatus()
    data object Cancelled : ResponseStatus()
    data object Totp : ResponseStatus()
    data object Complete : ResponseStatus()
    data object Verified : ResponseStatus()
    data object Trusted : ResponseStatus()
    data object LoginSuccess : ResponseStatus()
    data object LoginSvip : ResponseStatus()
    data object LoginOtp : ResponseStatus()
    data object LoginError : ResponseStatus()
    data object LoginUserBlocked : ResponseStatus()
    data object LoginUsernameOrPasswordError : ResponseStatus()
    data object LoginUserBlockedFraud : ResponseStatus()
    data object UpdateSuccess : ResponseStatus()
    data object NoAuthenticatorsFound : ResponseStatus()
    data object TotpUserEnrolled : ResponseStatus()
    data object Unmapped : ResponseStatus()
    data object BiometricFailure : ResponseStatus()
    data object BapBlockedError : ResponseStatus()
    data object UnknownError : ResponseStatus()
    data object GenericError : ResponseStatus()
    data object SvipRequired : ResponseStatus()
    data object TotpEnrollRequired : ResponseStatus()

    /**
     * Plain objects, unlike the data objects above, keep the default toString, so logs show the
     * full class name followed by @ and a hex hash code. Their equality is still by identity.
     */
    object AuthenticationStarted : ResponseStatus()
    object AuthenticationCompleted : ResponseStatus()
    object AuthenticationFailed : ResponseStatus()

    object BiometricRequired : ResponseStatus()

    object DeviceLocked : ResponseStatus()

    object DeviceNotRegistered : ResponseStatus()

    object InvalidCredentials : ResponseStatus()
    object LoginRequired : ResponseStatus()
    object NetworkUnavailable : ResponseStatus()
    object NotEnrolled : ResponseStatus()
    object OtpRequired : ResponseStatus()

    /**
     * Holds at most one optional info value, and OtpResponse(null) equals OtpResponse() because
     * the parameter defaults to null.
     */
    class OtpResponse(
        private val responseBaseInfo: ResponseBaseInfo? = null
    ) : ResponseStatus() {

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

    object PasswordExpired : ResponseStatus()
    object PinRequired : ResponseStatus()

    object RegistrationRequired : ResponseStatus()

    object ServerError : ResponseStatus()

    object SessionExpired : ResponseStatus()

    object SessionInvalid : ResponseStatus()

    /**
     * Wraps another ResponseStatus, so equality and hashing recurse into the wrapped case.
     * Singleton cases inside compare by identity, payload cases by their fields.
     */
    class TotpLogin(
        private val secondaryAuthenticator: ResponseStatus?
    ) : ResponseStatus() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TotpLogin) return false
            if (secondaryAuthenticator != other.secondaryAuthenticator) return false

            return true
        }

        /**
         * The hash is the wrapped case's own hash, so TotpLogin(Authenticated) and Authenticated
         * hash alike yet are unequal, because equals first demands a TotpLogin. TotpLogin(null)
         * hashes to 0.
         */
        override fun hashCode(): Int {
            return secondaryAuthenticator?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ZalviTorSessionLoginTOTP(secondaryAuthenticator=$secondaryAuthenticator)"
        }
    }

    object SessionLocked : ResponseStatus()

    object SessionLoggedOut : ResponseStatus()

    object SessionRefreshed : ResponseStatus()

    object SessionTimedOut : ResponseStatus()

    /**
     * Like the other single-info responses, it matches only its own class, and it prints as
     * ZalviTorSessionUpdateStatusResponse.
     */
    class UpdateStatusResponse(
        private val responseBaseInfo: ResponseBaseInfo? = null
    ) : ResponseStatus() {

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

    object StepUpRequired : ResponseStatus()

    object SuspendedAccount : ResponseStatus()

    /**
     * Equal when both infos are equal or both are null, while a null info and a non-null one are
     * never equal.
     */
    class SynchronizationResponse(
        private val responseBaseInfo: ResponseBaseInfo? = null
    ) : ResponseStatus() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SynchronizationResponse) return false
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

    object TokenExpired : ResponseStatus()
    object TokenInvalid : ResponseStatus()

    object TokenRefreshed : ResponseStatus()

    /**
     * The only case with several fields; all three default to null, and each must match for
     * equality.
     */
    class TrustedDeviceResponse(
        private val sessionTokens: SessionTokens? = null,
        private val status: Status? = null,
        private val links: List<String>? = null
    ) : ResponseStatus() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrustedDeviceResponse) return false
            if (sessionTokens != other.sessionTokens) return false
            if (status != other.status) return false
            // List equality is element by element in order, so links of listOf("a", "b") and
            // listOf("b", "a") make unequal responses.
            if (links != other.links) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash folds fields in declared order with multiplier 31. With all three null the
            // result is 31 * (31 * 0 + 0) + 0 = 0, and with only status set to hash h it is 31 *
            // h.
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
