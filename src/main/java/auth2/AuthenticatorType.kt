/*
 * Pairs each authenticator kind with its fixed identifier string, compared against key aaid
 * values.
 */
package auth2

enum class AuthenticatorType(val authenticatorId: String) {
    BIOMETRIC("D409#0102"),
    SILENT_AUTH("D409#0602")
}
