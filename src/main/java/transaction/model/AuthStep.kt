/*
 * Lists the authentication steps a transaction journey can take.
 */
package transaction.model

enum class AuthStep {
    STEPUP, LOGIN, TOTP, PWR
}
