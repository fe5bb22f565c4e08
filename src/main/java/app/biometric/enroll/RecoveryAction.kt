/*
 * Four fixed recovery constants with no data or behavior of their own.
 */
package app.biometric.enroll

enum class RecoveryAction {
    RETRY,
    LOGIN_AGAIN,
    CALL_FIDELITY,
    CONTINUE
}
