/*
 * Labels for the login area, exposed through key. They cover the section names, the login form
 * page, user actions on it, and the outcomes of password and biometric sign-in.
 */
package analytics

enum class LoginAnalyticsEvent(val key: String) {
    ZALVITOR_SECTION("ZalviTor"),
    LOGIN_SECTION("Login"),
    LOGIN_FORM_PAGE("Login - Login Form"),
    SAVE_USERNAME_ACTION("Save Username"),
    TOGGLE_PASSWORD_MASKED("Toggle Show/hide Password"),
    FORGOT_CREDENTIALS_ACTION("Forgot Credentials"),
    FORGOT_CREDENTIALS_CANCEL_ACTION("Forgot Credentials Canceled"),
    LOGIN_ACTION("Log in"),
    LOGIN_USER_AUTH_SUCCESS("Log in User Auth Success"),
    LOGIN_NUR_PAGE("NUR Login"),
    /**
     * Keys are free text with lowercase letters, hyphens and apostrophes, so never use them as
     * identifiers or parse them.
     */
    LOGIN_NUR_ACTION("don't have a login-create one"),
    BIO_AUTHENTICATION_ACTION("Biometric Authentication"),
    BIO_AUTHENTICATION_SUCCESS("Biometric Authentication Success"),
    BIO_AUTHENTICATION_CANCELLED("Biometric Authentication Cancelled"),
    BIO_AUTHENTICATION_CANCELLED_ACTION("Biometric Authentication Cancelled Action"),
    TMX_PROFILING_SESSIONID_EMPTY("TMX SessionId empty"),
    PRIVACY_POLICY_CLICKED("Privacy Policy Clicked"),
    /**
     * This action's key names a password-reset page even though the constant sits in the login
     * set.
     */
    LOGIN_ERROR_CANCEL_ACTION("Login - Password Reset Required Page Back Button Clicked")
}
