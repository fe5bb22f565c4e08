/*
 * Names the three flows a TOTP code entry can belong to, as passed to submitCode.
 */
package app.totp

enum class AuthFlowType {
    Authentication, Enrollment, StepUp
}
