/*
 * Enum mapping login, password-reset and enrollment error cases to analytics keys, all sharing the
 * ft_error_ prefix.
 */
package analytics

internal enum class LoginErrorEvent(val key: String) {
    UNKNOWN("ft_error_unknown"),
    /**
     * NO_MATCH_PWR and NO_MATCH_NUR differ only in the pwr or nur part of their keys, so the two
     * are logged as separate events.
     */
    NO_MATCH_PWR("ft_error_pwr_no_match"),
    MULTIPLE_MATCHES_NUR("ft_error_nur_multiple_matches"),
    PARTIAL_MATCH_NUR("ft_error_nur_partial_match"),
    NO_MATCH_NUR("ft_error_nur_no_match"),
    ACCOUNT_BLOCKED("ft_error_login_account_blocked"),
    BAP_BLOCK("ft_error_login_bap_blocked"),
    CREDENTIAL_ERROR("ft_error_login_invalid_credential"),
    OTP_ERROR("ft_error_login_otp"),
    OTP_BLOCKED("ft_error_login_otp_blocked"),
    OTP_EMPTY_LIST("ft_error_otp_empty_phone_number_lists"),
    SVIP_ERROR("ft_error_login_svip"),
    SVIP_BLOCKED("ft_error_login_svip_blocked"),
    DOC_V_ERROR("ft_error_pwr_doc_v_try_again"),
    TOTP_BLOCKED("ft_error_login_totp_blocked"),
    TOTP_TOO_MANY("ft_error_totp_enroll_too_many_attempts"),
    TOTP_TRY_AGAIN("ft_error_totp_enroll_too_many_try_again_clicked"),
    CALL_FIDELITY_BLOCKED_SCREEN("ft_error_login_blocked_call_fidelity_clicked"),
    PASSWORD_RESET_REQUIRED_ERROR("ft_error_login_pwr_required_error"),
    /**
     * This key is PASSWORD_RESET_REQUIRED_ERROR's key plus a _clicked suffix, so the click is
     * logged apart from the error itself.
     */
    PASSWORD_RESET_REQUIRED_ERROR_CLICKED("ft_error_login_pwr_required_error_clicked"),
    OTP_CARRIER_OUT_ERROR("ft_error_login_sms_otp_carrier_out")
}
