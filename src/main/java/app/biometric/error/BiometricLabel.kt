/*
 * Holds fixed label strings for biometric screens and errors, each read through its label
 * property.
 */
package app.biometric.error

enum class BiometricLabel(val label: String) {
    BIOMETRICS_SECTION("Biometrics"),
    ENROLL_BIOMETRICS("Biometric Enrollment"),
    /**
     * Labels ending in a colon and space read as prefixes for detail appended after them; the
     * rest, such as Deregister error, are complete.
     */
    BIO_ENROLL_ERROR("Biometric Enroll error: "),
    BIO_DEREGISTER_ERROR("Deregister error"),
    BIO_DISABLED_ENROLLMENT_ERROR("Disabled Enrollment"),
    BIO_ENROLL_TOUCH_UNAVAILABLE("Touch ID unavailable"),
    BIO_ENROLL_FACE_UNAVAILABLE("Face ID unavailable"),
    BIO_DAON_INITIALIZE_ERROR("DAON initialize error"),
    BIO_AUTHENTICATE_ERROR("Biometric Authenticate error: "),
    BIO_AUTHENTICATE_NOFINGERPRINT("Biometric Authenticate no Touch ID: "),
    BIO_AUTHENTICATE_USER_CANCELLED("Biometric Authenticate cancelled: "),
    BIO_AUTHENTICATE_NOSUITABLE_AUTHENTICATOR_REMOTE("Biometric no suitable authenticator remote: "),
    BIO_AUTHENTICATE_NOSUITABLE_AUTHENTICATOR("Biometric no suitable authenticator: ")
}
