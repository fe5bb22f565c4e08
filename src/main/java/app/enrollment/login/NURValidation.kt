/*
 * Per-field validity flags, a trigger flag and a password error code, which start as false and
 * NOERRORCODE until replaced.
 */
package app.enrollment.login

import analytics.SecurityCodeError

data class NURValidation(
    val triggerValidation: Boolean = false,
    val userNameValidated: Boolean = false,
    val passwordValidated: Boolean = false,
    val password2Validated:Boolean = false,
    val passwordError: SecurityCodeError = SecurityCodeError.NOERRORCODE,
)
