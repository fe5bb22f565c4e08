package analytics

/** Named events of biometric enrolment and removal, logged through the sign-in module's logger. */
enum class BiometricAnalytics(val label: String) {
    BIO_ENROLL_SUCCESS("bio_enroll_success"),
    BIO_ENROLL_MFA_AUTO_ENROLL_SUCCESS("bio_enroll_mfa_auto_enroll_success"),
    UNENROLL_BIOMETRICS("unenroll_biometrics"),
    DISMISS_ENROLLMENT_BUTTON("dismiss_enrollment_button"),
}
