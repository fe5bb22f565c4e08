package authentication

/**
 * [AuthenticationResult] represents the different results of an authentication.
 */
enum class AuthenticationResult {
    /**
     * The authentication succeeded.
     */
    SuccessfulAuthentication,

    /**
     * The authentication was canceled.
     */
    AuthenticationCanceled,

    /**
     * The authentication is blocked for this user.
     */
    AuthenticationUserBlocked,

    /**
     * The authentication encountered an error.
     */
    AuthenticationError,

    /**
     * A dialog about corrupted biometrics should be displayed to users.
     */
    ShowBiometricCorruptedDialog,

    /**
     * A dialog prompting biometric re-enrollment should be displayed to users.
     */
    ShowBiometricReEnrollDialog,

    /**
     * A dialog about ineligibility should be displayed to users.
     */
    ShowUnEligibleDialog,
}
