/*
 * Names the five outcome states a result can report.
 */
package app.errors.model

enum class ResultStatus {
    SUCCESS,
    PARTIAL_SUCCESS,
    IN_PROCESS,
    FAILURE,
    VALIDATION_ERROR
}
