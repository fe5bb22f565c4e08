package analytics

/** Section, page and action names of the two-factor screens' analytics. */
enum class TwoFaAnalytics(val label: String) {
    TWO_FA_SECTION("Two Factor Authentication"),
    TWO_FA_VOICE_SEC("Two Factor Authentication Voice"),
    ENTER_CODE("Enter Code"),
    CONFIRM_DEVICE_VOICE("Confirm Device Voice"),
    VOICE_SEND_CODE("Voice Send Code"),
    TWO_FA_OTP_REQUEST_ACTION("OTP Request"),
    TWO_FA_OTP_VALIDATE_ACTION("OTP Validate"),
    TWO_FA_REP_ENTER_CODE_TO_VERIFY_INPUT_ERROR("REP Enter Code Input Error"),
    NEXT_ACTION("Next"),
    BACK_ACTION("Back"),
}
