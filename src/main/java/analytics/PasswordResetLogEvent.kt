/*
 * Enum mapping password-reset steps, from identity search to success, to analytics keys.
 */
package analytics

internal enum class PasswordResetLogEvent(val key: String) {
    CALL_IDENTITY_SEARCH("ft_password_reset_call_identity"),
    USER_LOOKUP("ft_password_reset_user_lookup"),
    /**
     * The DOB and SSN variants extend the USER_LOOKUP key with a suffix for each lookup field.
     */
    USER_LOOKUP_DOB("ft_password_reset_user_lookup_dob"),
    USER_LOOKUP_SSN("ft_password_reset_user_lookup_ssn"),
    /**
     * This constant logs under a user_confirmed key, not a success key.
     */
    USER_LOOKUP_SUCCESS("ft_password_reset_user_confirmed"),
    SET_NEW_PASSWORD("ft_password_reset_set_new_password"),
    CONFIRM_NEW_PASSWORD("ft_password_reset_confirm_new_password"),
    PASSWORD_RESET_MFA_AUTO_ENROLL_SUCCESS("ft_password_reset_mfa_auto_enroll_success"),
    PASSWORD_RESET_SUCCESS("ft_password_reset_success"),
    USERNAME_IS_NOT_AN_ACI("ft_password_reset_username_is_an_ssn")
}
