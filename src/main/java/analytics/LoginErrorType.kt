/*
 * Error labels whose keys begin with a prefix that groups them: PWR Error, NUR Error or Login
 * Error.
 */
package analytics

enum class LoginErrorType(val key: String) {
    NO_MATCH_PWR("PWR Error - No Match"),
    MULTIPLE_MATCHES_NUR("NUR Error - Multiple Matches"),
    PARTIAL_MATCH_NUR("NUR Error - Partial Match"),
    NO_MATCH_NUR("NUR Error - No Match"),
    ACCOUNT_BLOCKED("Login Error - Account Blocked"),
    BAP_BLOCK("Login Error - Account BAP Blocked"),
    CREDENTIAL_ERROR("Login Error - Invalid Credential"),
    OTP_ERROR("Login Error - OTP"),
    OTP_BLOCKED("Login Error - OTP Blocked"),
    OTP_EMPTY_LIST("Login Error - Empty Phone Number List"),
    PASSWORD_RESET_REQUIRED_ERROR("Login Error - Reset Required")
}
