/*
 * Outcome states for an operation; ErrorsException always reports FAILURE.
 */
package app.status2

enum class ResultStatus {
    SUCCESS,
    PARTIAL_SUCCESS,
    IN_PROCESS,
    FAILURE,
    VALIDATION_ERROR
}
