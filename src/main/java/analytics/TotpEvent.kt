/*
 * Enum mapping TOTP step-up, enrollment, validation and flow events to analytics keys.
 */
package analytics

/**
 * Every key here begins with ft_totp_, so only the segment after it tells events apart.
 */
internal enum class TotpEvent(val key: String) {
    STEP_UP("ft_totp_step_up"),
    STATUS("ft_totp_status"),
    ENROLL("ft_totp_enroll"),
    ENROLLMENT_PROMPT("ft_totp_enrollment_prompt"),
    LEARN_MORE("ft_totp_learn_more"),
    CODE_ENTRY("ft_totp_code_entry"),
    AUTO_ENROLL_MFA("ft_totp_auto_enroll_mfa"),
    ENROLLMENT_COMPLETE("ft_totp_enrollment_complete"),
    UN_ENROLLMENT_COMPLETE("ft_totp_un_enrollment_complete"),
    TWO_FA_FLOW("ft_totp_twofa_flow"),
    TOTP_FLOW("ft_totp_totp_flow"),
    VALIDATE_CODE("ft_totp_validate_code"),
    VALIDATE_SUCCESS("ft_totp_validate_success")
}
