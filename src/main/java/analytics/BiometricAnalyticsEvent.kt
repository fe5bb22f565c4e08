/*
 * Each constant pairs a name with a fixed label string held in key, covering biometric enrollment
 * and unenrollment pages, actions, successes and errors.
 */
package analytics

/**
 * key is the only field, and callers read it for the label text. The constant names differ from
 * their labels, so renaming a constant leaves the sent text unchanged.
 */
enum class BiometricAnalyticsEvent(val key: String) {
    /**
     * Section label that groups the biometric pages below.
     */
    BIOMETRICS_SECTION("Biometrics"),
    ENROLL_BIOMETRICS("Biometric Enrollment"),
    UNENROLL_BIOMETRICS("Biometric Unenrollment"),
    BIO_ENROLL_SUCCESS("Biometric Success"),
    BIO_ENROLL_SCAN_ERROR("Biometric Fingerprint Enroll Error"),
    BIO_ENROLL_SCAN_ERROR_AND_REPROMPT("Biometric Fingerprint Enroll Error And Reprompt"),
    /**
     * The Finger and Face constants come in matching pairs, one completed label and one error
     * label for each kind of sensor.
     */
    BIO_ENROLL_MFA_AUTO_ENROLL_SUCCESS("Biometric MFA Auto Enroll Success"),
    BIO_ENROLL_MFA_Finger("Touch ID completed MFA"),
    BIO_ENROLL_MFA_FINGER_ERROR(" Touch ID unavailable MFA Enrolled"),
    BIO_ENROLL_MFA_Face("Face ID completed MFA"),
    BIO_ENROLL_MFA_Face_ERROR("Face ID unavailable MFA Enrolled"),
    /**
     * The remaining entries are user actions and info pages. Their keys are free text, so match on
     * the constant rather than on the label.
     */
    ENROLLMENT_ACTION("Enroll"),
    DISMISS_ENROLLMENT_ACTION("Dismiss Enrollment Action"),
    DISMISS_ENROLLMENT_TOPNAV_CLOSE_ACTION("Dismiss Enrollment, Top nav close btn"),
    DISMISS_ENROLLMENT_MAYBELATER_ACTION("Dismiss Enrollment, Maybe later"),
    CONFIRM_ENROLLMENT_ACTION("Biometric Enrollment Confirm Action"),
    CONFIRM_ENROLLMENT_CLOSE_ACTION("Biometric Enrollment Confirm Close Action"),
    BIO_ENROLL_FACE_ENROLL("Face ID Enrollment"),
    BIO_ENROLL_FINGER_ENROLL("Touch ID Enrollment"),
    BIO_FACE_INFO("Face ID Info"),
    BIO_FINGER_INFO("Touch ID Info"),
    BIO_ENROLL_FINGER_ENROLL_INFO_ACTION("Touch ID Enrollment Info Action"),
    BIO_ENROLL_FACE_ENROLL_INFO_ACTION("Face ID Enrollment Info Action"),
    BIO_DEREGISTER_ERROR("Deregister error")
}
