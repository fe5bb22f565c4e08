/*
 * Possible states of a submission: idle, submitted, success, or one of two errors; Submitted and
 * NetworkError carry a retry flag.
 */
package security.center.checklist

sealed class SubmissionState {
    data object Idle : SubmissionState()

    data class Submitted(val canRetryOnFailure: Boolean) : SubmissionState()

    data object Success : SubmissionState()

    sealed class SubmissionError : SubmissionState() {
        data class NetworkError(val canRetryOnFailure: Boolean) : SubmissionError()
        data object MissingEmailError : SubmissionError()
    }
}
