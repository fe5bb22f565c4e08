/*
 * Names each biometric step and outcome with a fixed tracking string, grouped as enrollment,
 * silent enrollment, silent and interactive authentication, API call stages, deregistration and
 * push authentication.
 */
package app.biometric.error

/**
 * Used to specify the step this happened at
 */
enum class BiometricTrackingCode(val code: String) {
    /**
     * Every code is "zalvitor-Daon-" followed by the step and outcome. For example, BIO_AUTH_BLOCKED
     * is "zalvitor-Daon-BiometricAuth-Blocked". Casing and wording vary between entries
     * ("SilentAUTH", "silentAuthentication"). None can be derived from the enum name, so each
     * string must be kept exactly as written.
     */
    SDK_NOT_INITIALISED("zalvitor-Daon-FidoSDK-NotInitialized"),
    /**
     * Despite its plain name, this is the unknown enrollment outcome. BIO_AUTH_UNKNOWN_ERROR and
     * BIO_SILENT_AUTH end in Unknown the same way.
     */
    BIO_ENROLLMENT("zalvitor-Daon-BiometricEnroll-Unknown"),
    BIO_ENROLLMENT_PAYMENT("zalvitor-Daon-BiometricEnroll-PaymentRequired"),
    BIO_ENROLLMENT_NOTAUTHORIZED("zalvitor-Daon-BiometricEnroll-NotAuthorized"),
    BIO_ENROLLMENT_NOSUITABLEAUTHENTICATOR("zalvitor-Daon-BiometricEnroll-NoSuitableAuthenticator"),
    BIO_ENROLLMENT_BIOMETRICS("zalvitor-Daon-BiometricEnroll-NoBiometrics"),
    BIO_SILENTENROLL_CANCEL("zalvitor-Daon-SilentEnroll-CancelUser"),
    BIO_SILENTENROLL_NOAUTHENTICATOR("zalvitor-Daon-SilentEnroll-NoSuitableAuthenticator"),
    BIO_SILENTENROLL_NOTAUTHORIZE("zalvitor-Daon-SilentEnroll-RequestNotAuthorize"),
    BIO_SILENTENROLL_PAYMENTREQUIRED("zalvitor-Daon-SilentEnroll-PaymentRequired"),
    BIO_SILENTAUTH_CANCEL("zalvitor-Daon-SilentAuth-CancelUser"),
    /**
     * The NoSuitableAuthenticator string is a prefix of this Remote one, so prefix or contains
     * matching cannot tell them apart. The BIO_AUTH pair below has the same overlap.
     */
    BIO_SILENTAUTH_NOAUTHENTICATORREMOTE("zalvitor-Daon-SilentAUTH-NoSuitableAuthenticatorRemote"),
    BIO_SILENTAUTH_NOAUTHENTICATOR("zalvitor-Daon-SilentAUTH-NoSuitableAuthenticator"),
    BIO_SILENTAUTH_NOENROLLED("zalvitor-Daon-SilentAUTH-NoEnrolledFingerPrint"),
    BIO_AUTH_BLOCKED("zalvitor-Daon-BiometricAuth-Blocked"),
    BIO_AUTH_UNKNOWN_ERROR("zalvitor-Daon-BiometricAuth-Unknown"),
    BIO_AUTH_CANCELLED("zalvitor-Daon-BiometricAuth-UserCanceled"),
    BIO_AUTH_NO_SUITABLE_AUTH("zalvitor-Daon-BiometricAuth-NoSuitableAuthenticator"),
    BIO_AUTH_NO_SUITABLE_AUTH_REMOTE("zalvitor-Daon-BiometricAuth-NoSuitableAuthenticatorRemote"),
    /**
     * These call entries name a call stage of enrollment or authentication rather than an outcome.
     */
    BIO_ENROLLMENT_FIRST_CALL("zalvitor-Daon-BiometricEnroll-FirstAPICall"),
    BIO_ENROLLMENT_SERVICEREGISTRATION_SECOND_CALL("zalvitor-Daon-BiometricEnroll-ServiceRegistrationSecondAPICall"),
    BIO_ENROLLMENT_SECOND_CALL("zalvitor-Daon-BiometricEnroll-SecondAPICall"),
    BIO_AUTH_FIRST_CALL("zalvitor-Daon-BiometricAuth-firstApiCall"),
    BIO_AUTH_SECOND_CALL("zalvitor-Daon-BiometricAuth-SecondApiCall"),
    BIO_ARCHIVE("zalvitor-Daon-BiometricArchive-DeRegisterAuthenticators"),
    /**
     * This is the BIO_ARCHIVE string with -complete appended, so the BIO_ARCHIVE string is also a
     * prefix of it.
     */
    BIO_ARCHIVE_COMPLETE("zalvitor-Daon-BiometricArchive-DeRegisterAuthenticators-complete"),
    BIO_CLEAR_FINGERPRINT("zalvitor-Daon-BiometricArchive-ClearFingerPrint"),
    /**
     * Both clear entries extend the BIO_CLEAR_FINGERPRINT string with a suffix: one for no
     * authenticators and one for an empty list.
     */
    BIO_CLEAR_AUTHENTICATORS("zalvitor-Daon-BiometricArchive-ClearFingerPrint-NoAuthenticators"),
    BIO_CLEAR_AUTHENTICATORSEMPTY("zalvitor-Daon-BiometricArchive-ClearFingerPrint-AuthenticatorListEmpty"),
    /**
     * Unlike the SilentEnroll entries above, this string starts lowercase and has no outcome
     * suffix, so case-sensitive matching against them fails.
     */
    BIO_SILENTENROLL("zalvitor-Daon-silentEnroll"),
    BIO_SILENT_AUTH("zalvitor-Daon-silentAuthentication-Unknown"),
    BIO_ARCHIVE_AUTHENTICATOR_ERROR("zalvitor-Daon-BiometricArchive-NoAuthenticatorFound"),
    PUSH_AUTH_ERROR("zalvitor-Daon-Push-Auth"),
    QA_SINGLESHOT("zalvitor-Daon-QA-SingleShotAuth")
}
