/*
 * Result kinds for login and password reset; unlike LoginResponseStatus, it lists username and
 * password errors separately and adds no-match and multiple-match errors.
 */
package com.solberia.pridania.domain.model

enum class LoginResponseType {
    ERROR_TYPE_USERNAME,
    ERROR_TYPE_PASSWORD,
    ERROR_TYPE_USERNAME_OR_PASSWORD,
    ERROR_TYPE_USER_BLOCKED,
    ERROR_TYPE_USER_BLOCKED_FRAUD,
    ERROR_TYPE_USER_BLOCKED_AKAMAI,
    LOGIN_SUCCESS,
    ERROR_TYPE_NO_MATCH,
    ERROR_TYPE_MULTIPLE_MATCH,
    PASSWORD_RESET_SUCCESS // password reset success
}
