/*
 * Enum mapping login-screen and biometric events to analytics keys.
 */
package analytics

internal enum class LoginEvent(val key: String) {
    LOGIN_SAVE_USERNAME("ft_login_saved_username_checked"),
    LOGIN_BUTTON_TAP("ft_login_button_tap"),
    LOGIN_USER_AUTH_SUCCESS("ft_user_auth_success"),
    FORGOT_CREDENTIALS_BUTTON_TAP("ft_forgot_credentials_button_tap"),
    /**
     * Unlike its siblings, this key carries the ft_error_ prefix and names a cryptor exception.
     */
    REMEMBER_ME_ERROR("ft_error_cryptor_exception_caught"),
    BIO_AUTHENTICATION("ft_login_bio_authentication"),
    BIO_AUTHENTICATION_SUCCESS("ft_login_bio_authentication_success")
}
