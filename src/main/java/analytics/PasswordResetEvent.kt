/*
 * Labels for the password-reset flow: the section, the identity and user lookup pages with their
 * outcomes, and the actions taken on them.
 */
package analytics

enum class PasswordResetEvent(val key: String) {
    PASSWORD_RESET_SECTION("Password Reset"),
    CALL_IDENTITY_SEARCH("Identity Search"),
    USER_LOOKUP("User Lookup"),
    USER_LOOKUP_DOB("User Lookup DOB"),
    USER_LOOKUP_SSN("User Lookup SSN"),
    USER_LOOKUP_SUCCESS("User Confirmed"),
    CONFIRM_NEW_PASSWORD("Confirm New Password"),
    PASSWORD_RESET_MFA_AUTO_ENROLL_SUCCESS("Password Reset Success - MFA Enrolled"),
    PASSWORD_RESET_SUCCESS("Password Reset Success"),
    /**
     * The key text does not match the constant name, so callers must select by constant.
     */
    USERNAME_IS_NOT_AN_ACI("Username is SSN"),
    /**
     * The action keys are lowercase, unlike the page labels above.
     */
    CONFIRM_ACTION("confirm password"),
    RESET_ACTION("reset password"),
    DOB_ACTION("date selected"),
    NAME_ACTION("name entered")
}
