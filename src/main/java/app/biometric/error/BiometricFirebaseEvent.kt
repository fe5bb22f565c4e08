/*
 * Turns biometric error codes into fixed event keys and sends them to AppLogger, with separate
 * mappings for enrollment and authentication failures. Callers choose logEnrollmentError or
 * logAuthenticationError by journey, or send any case directly with logEvent. Every path logs
 * exactly one key.
 */
package app.biometric.error

import app.logging2.AppLogger

/**
 * Biometric event names logged through [AppLogger]
 */
enum class BiometricFirebaseEvent(val key: String) {
    ENROLLMENT_NO_SUITABLE_AUTHENTICATOR("biometric_enrollment_no_suitable_authenticator"),
    ENROLLMENT_KEY_DISAPPEARED_PERMANENTLY("biometric_enrollment_key_disappeared_permanently"),
    ENROLLMENT_KEY_PERMANENTLY_INVALIDATED("biometric_enrollment_key_permanently_invalidated"),
    ENROLLMENT_CANCELED("biometric_enrollment_canceled"),
    ENROLLMENT_UNEXPECTED_ERROR("biometric_enrollment_unexpected_error"),

    AUTHENTICATION_NO_SUITABLE_AUTHENTICATOR("biometric_authentication_no_suitable_authenticator"),
    AUTHENTICATION_NO_SUITABLE_AUTHENTICATOR_REMOTE("biometric_authentication_no_suitable_authenticator_remote"),
    AUTHENTICATION_KEY_DISAPPEARED_PERMANENTLY("biometric_authentication_key_disappeared_permanently"),
    AUTHENTICATION_KEY_PERMANENTLY_INVALIDATED("biometric_authentication_key_permanently_invalidated"),
    AUTHENTICATION_NO_ENROLLED_FINGERPRINTS("biometric_authentication_no_enrolled_fingerprints"),
    AUTHENTICATION_CANCELED("biometric_authentication_canceled"),
    AUTHENTICATION_UNEXPECTED_ERROR("biometric_authentication_unexpected_error"),

    /**
     * Unlike the other keys, this one is not snake_case but the same text as the USER_BLOCKED
     * message. Neither mapping below selects it, so it is logged only through logEvent.
     */
    AUTHENTICATION_USER_BLOCKED_ERROR("Daon Error Code 1402 User Blocked");

    companion object {
        fun logAuthenticationError(logger: AppLogger, errorCode: BiometricErrorCode) {
            val eventName = when(errorCode) {
                // Six codes have their own authentication key. Every other code, such as
                // USER_BLOCKED, PAYMENT_REQUIRED or UNKNOWN_ERROR, is logged as
                // biometric_authentication_unexpected_error.
                BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR -> AUTHENTICATION_NO_SUITABLE_AUTHENTICATOR
                BiometricErrorCode.KEY_DISAPPEARED_PERMANENTLY -> AUTHENTICATION_KEY_DISAPPEARED_PERMANENTLY
                BiometricErrorCode.KEY_PERMANENTLY_INVALIDATED -> AUTHENTICATION_KEY_PERMANENTLY_INVALIDATED
                BiometricErrorCode.USER_CANCELLED -> AUTHENTICATION_CANCELED
                BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR_REMOTE -> AUTHENTICATION_NO_SUITABLE_AUTHENTICATOR_REMOTE
                BiometricErrorCode.NO_ENROLLED_FINGERPRINTS -> AUTHENTICATION_NO_ENROLLED_FINGERPRINTS
                else -> AUTHENTICATION_UNEXPECTED_ERROR
            }
            logger.logEvent(eventName.key, null)
        }

        fun logEnrollmentError(logger: AppLogger, errorCode: BiometricErrorCode) {
            val eventName = when (errorCode) {
                // Enrollment maps only four codes. NO_SUITABLE_AUTHENTICATOR_REMOTE and
                // NO_ENROLLED_FINGERPRINTS have authentication keys but are logged here as
                // biometric_enrollment_unexpected_error.
                BiometricErrorCode.NO_SUITABLE_AUTHENTICATOR -> ENROLLMENT_NO_SUITABLE_AUTHENTICATOR
                BiometricErrorCode.KEY_DISAPPEARED_PERMANENTLY -> ENROLLMENT_KEY_DISAPPEARED_PERMANENTLY
                BiometricErrorCode.KEY_PERMANENTLY_INVALIDATED -> ENROLLMENT_KEY_PERMANENTLY_INVALIDATED
                BiometricErrorCode.USER_CANCELLED -> ENROLLMENT_CANCELED
                else -> ENROLLMENT_UNEXPECTED_ERROR
            }
            logger.logEvent(eventName.key, null)
        }

        /**
         * Logs the key of the given case unchanged, with no mapping from an error code.
         */
        fun logEvent(logger: AppLogger, event: BiometricFirebaseEvent) {
            logger.logEvent(event.key, null)
        }
    }
}
