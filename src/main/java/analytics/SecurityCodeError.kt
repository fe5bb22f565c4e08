package analytics

/**
 * What a one-time-code entry shows. [label] is the text the sign-in service sends in its status
 * message for the code errors, and [code] the name analytics records.
 */
enum class SecurityCodeError(val code: String, val label: String) {
    NOERRORCODE("ft_no_error", ""),
    ENTERCODE("ft_enter_code", "ENTERCODE"),
    REQUIREDCODE("ft_code_required", "REQUIREDCODE"),
    SHORTCODE("ft_code_short", "SHORTCODE"),
    INCORRECTCODE("ft_code_incorrect", "INCORRECTCODE"),
    EXPIREDCODE("ft_code_expired", "EXPIREDCODE"),
    BLOCKED("ft_code_blocked", "BLOCKED"),
    CARRIEROUT("ft_voice_carrier_out", "CARRIEROUT"),
    TWO_FA_VOICE_SEC("ft_twofa_voice", "TWO_FA_VOICE_SEC"),
    VOICE_CARRIER_DOWN_ERROR("ft_twofa_voice_carrier_down", "VOICE_CARRIER_DOWN_ERROR"),
}
