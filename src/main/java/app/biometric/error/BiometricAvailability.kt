package app.biometric.error

/**
 * The different statuses a device may have around biometric support
 */
enum class BiometricAvailability {
    /**
     * ERROR_ entries mean the check failed. SUPPORT_VERIFIED_ entries name the usable modality.
     */
    ERROR_OS_CHECK,
    ERROR_MANAGER_UNAVAILABLE,
    ERROR_HARDWARE_CHECK,
    NO_ENROLLED_FINGERPRINTS,
    SUPPORT_VERIFIED_FINGERPRINT,
    SUPPORT_VERIFIED_FACE,
    SUPPORT_VERIFIED_FINGERPRINT_AND_FACE,
    NOT_ENROLLED,
}
