/*
 * Keys for two-factor screens and buttons, each prefixed ft_twofa. SEND_CODE and SEND_CODE_VOICE
 * share one key, so a key cannot be mapped back to a single constant.
 */
package analytics

enum class TwoFactorScreen(val key: String) {
    GET_PHONE_NUMBERS("ft_twofa_get_phone_numbers"),
    CONFIRM_DEVICE("ft_twofa_confirm_screen"),
    CONFIRM_DEVICE_VOICE("ft_twofa_voice_confirm_screen"),
    SEND_CODE("ft_twofa_send_code"),
    SEND_CODE_VOICE("ft_twofa_send_code"),
    ENTER_CODE("ft_twofa_enter_code"),
    REQUEST_NEW_CODE("ft_twofa_resend_code"),
    NEXT_BUTTON("ft_twofa_confirm_screen_next_button"),
    REQUEST_ANOTHER_CODE_AFTER_CODE_ENTERED("ft_twofa_code_entered_another_code_requested"),
    BACK_BUTTON("ft_twofa_enter_code_back_button"),
    CONTINUE_BUTTON("ft_twofa_continue_to_voice_challenge")
}
