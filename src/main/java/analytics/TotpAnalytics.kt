package analytics

/** Section, page and action names of the TOTP screens' analytics. */
enum class TotpAnalytics(val value: String) {
    TOTP_SECTION("TOTP"),
    STATUS("Status"),
    ENROLL("Enroll"),
    CODE_ENTRY("Code Entry"),
    AUTO_ENROLL_MFA("Auto Enroll MFA"),
    ENROLLMENT_COMPLETE("Enrollment Complete"),
    UN_ENROLLMENT_COMPLETE("Unenrollment Complete"),
    TWO_FA_FLOW("Two Factor Flow"),
    TOTP_FLOW("TOTP Flow"),
    VALIDATE_CODE("Validate Code"),
    VALIDATE_SUCCESS("Validate Success"),
}
