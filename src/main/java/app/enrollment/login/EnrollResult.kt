/*
 * Two-factor enroll outcomes, each holding a private display label, carried by
 * UiState.EnrollmentConfirm.
 */
package app.enrollment.login

enum class EnrollResult(private val displayName: String) {
    TWO_FA_ENROLL_SUCCESS("Enroll Success"),
    TWO_FA_ENROLL_FAILURE("Enroll Failure")
}
