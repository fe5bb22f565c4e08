package authentication

/**
 * [EnrollmentResult] represents the different results of an enrollment.
 */
enum class EnrollmentResult {
    /**
     * The enrollment succeeded.
     */
    SuccessfulEnrollment,

    /**
     * The enrollment encountered an error.
     */
    EnrollmentError,

    /**
     * The enrollment was canceled.
     */
    EnrollmentCanceled,

    /**
     * The enrollment encountered an error, and the user should be prompted to re-enroll.
     */
    EnrollmentErrorThenPromptReEnroll,

    /**
     * A re-enrollment has been triggered.
     */
    ReEnrollment,
}
