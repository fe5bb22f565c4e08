package authentication

/**
 * A sealed class representing different authentication states.
 */
sealed class AuthenticationState {
    /**
     * Represents an empty state where no authentication action is taken.
     */
    object EmptyState : AuthenticationState()

    /**
     * Represents an authentication failure scenario.
     *
     * @param message A message describing the failure.
     */
    data class AuthenticationFailed(
        val message: String?
    ) : AuthenticationState()

    /**
     * Represents a successful push authentication scenario.
     *
     * @param instanceId The identifier of the authenticated instance.
     * @param response An optional response returned from the authentication process.
     * @param securityContent A string containing the security content.
     */
    data class SuccessfulPushAuthentication(
        val instanceId: String?,
        val response: String?,
        val securityContent: String
    ) : AuthenticationState()

    /**
     * Represents a failure scenario during push authentication.
     *
     * @param errorCode Optional error code associated with the authentication failure. Defaults to `null`.
     * @param message Optional message describing the failure. Defaults to `null`.
     */
    data class FailedPushAuthentication(
        val errorCode: Int? = null,
        val message: String? = null
    ) : AuthenticationState()

    /**
     * Represents a failure scenario during biometric authentication.
     *
     * @param message Optional message describing the failure.
     */
    data class FailedBiometricsAuthentication(
        val message: String?
    ) : AuthenticationState()
}
