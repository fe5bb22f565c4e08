package app.biometric.enroll

/**
 * Defines the different code variants for the information screen
 */
enum class InformationCode {
    /**
     * Each value selects the strings, buttons and extra content shown.
     */
    SVIP_NUDGE,
    OTP_REP_CALL_PATH
}
