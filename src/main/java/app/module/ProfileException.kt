package app.module

/**
 * Represents various error conditions that may occur when fetching or updating customer profile data.
 * Each exception includes an error code and log level for diagnostic purposes.
 */
sealed class ProfileException(
  val errorCode: String,
  private val logLevel: ProfileLogLevel,
) : Exception() {
  /**
   * Returns a map of error details.
   */
  open fun getErrorDetails(): Map<String, String> = mapOf(
    "errorCode" to errorCode,
    "logLevel" to logLevel.name,
  )

  /**
   * Failed to update email. No data returned.
   */
  data object FailedUpdateEmailNoDataReturned : ProfileException(
    errorCode = "profile-failed-update-email-no-data-returned",
    logLevel = ProfileLogLevel.ERROR,
  )

  /**
   * Failed to update phone. No data returned.
   */
  data object FailedUpdatePhoneNoDataReturned : ProfileException(
    errorCode = "profile-failed-update-phone-no-data-returned",
    logLevel = ProfileLogLevel.ERROR,
  )

  /**
   * No content data returned from the service.
   */
  data object NoContentDataReturned : ProfileException(
    errorCode = "profile-no-content-data-returned",
    logLevel = ProfileLogLevel.ERROR,
  )

  /**
   * No customer data returned from the service.
   */
  data object NoCustomerDataReturned : ProfileException(
    errorCode = "profile-no-customer-data-returned",
    logLevel = ProfileLogLevel.ERROR,
  )

  /**
   * Unrecognized error wrapping an underlying throwable.
   */
  data class Unrecognized(override val cause: Throwable) : ProfileException(
    errorCode = "profile-unrecognized-error",
    logLevel = ProfileLogLevel.ERROR,
  )

  /**
   * Sealed subclass representing detailed profile exceptions with additional context.
   */
  sealed class DetailedProfileException(
    error: String,
    val details: Map<String, String>,
  ) : ProfileException(error, ProfileLogLevel.ERROR) {
    // Map addition keeps the right-hand value on a key clash, so a details entry named "errorCode"
    // or "logLevel" replaces the base value.
    override fun getErrorDetails() = super.getErrorDetails() + details

    /**
     * DPID backend operation failed.
     */
    class DpIdBackendFailed(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-dp-id-backend-failed",
      details = details,
    )

    /**
     * Failed to update profile due to bad user input.
     */
    class FailedUpdateBadUserInput(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-failed-update-bad-user-input",
      details = details,
    )

    /**
     * Failed to update email.
     */
    class FailedUpdateEmail(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-failed-update-email",
      details = details,
    )

    /**
     * Failed to update phone.
     */
    class FailedUpdatePhone(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-failed-update-phone",
      details = details,
    )

    /**
     * User ID is missing when it is expected.
     */
    class MissingUserId(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-missing-user-id",
      details = details,
    )

    /**
     * Multiple supergraph errors occurred during profile processing.
     */
    class MultipleSupergraphErrors(
      private val errors: List<DetailedProfileException>,
    ) : DetailedProfileException(
      error = "profile-multiple-supergraph-errors",
      details = errors
        .mapIndexed { index, ex -> ex.details.map { (key, value) -> "$key$index" to value } }
        .flatten()
        .toMap(),
    ) {
      // The order matters: details are appended last, so a suffixed child key wins over the
      // errorCodeN entry. For example, a child at index 0 with details key "errorCode" yields
      // "errorCode0" holding its value, not the child's code. An empty list leaves only the base
      // two keys.
      override fun getErrorDetails() = super.getErrorDetails() +
        errors.mapIndexed { idx, it -> "errorCode$idx" to it.errorCode } +
        details
    }

    /**
     * Unable to determine the customer ID from available data.
     */
    class UnableToDetermineCustomerId(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unable-to-determine-customer-id",
      details = details,
    )

    /**
     * Unable to retrieve the user's address.
     */
    class UnableToRetrieveAddress(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unable-to-retrieve-address",
      details = details,
    )

    /**
     * Unable to retrieve the brokerage country code.
     */
    class UnableToRetrieveBrokerageCountryCode(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unable-to-retrieve-brokerage-country-code",
      details = details,
    )

    /**
     * Unable to retrieve the brokerage email address.
     */
    class UnableToRetrieveBrokerageEmail(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unable-to-retrieve-brokerage-email",
      details = details,
    )

    /**
     * Unable to retrieve the brokerage phone number.
     */
    class UnableToRetrieveBrokeragePhone(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unable-to-retrieve-brokerage-phone",
      details = details,
    )

    /**
     * Unable to retrieve state code information.
     */
    class UnableToRetrieveStateCodeInfo(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unable-to-retrieve-state-code-info",
      details = details,
    )

    /**
     * Unable to retrieve the workplace email address.
     */
    class UnableToRetrieveWorkplaceEmail(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unable-to-retrieve-workplace-email",
      details = details,
    )

    /**
     * Unable to retrieve the workplace phone number.
     */
    class UnableToRetrieveWorkplacePhone(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unable-to-retrieve-workplace-phone",
      details = details,
    )

    /**
     * Unauthorized to retrieve address information.
     */
    class UnauthorizedToRetrieveAddressInfo(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unauthorized-to-retreieve-address-info",
      details = details,
    )

    /**
     * An unrecognized supergraph error was encountered.
     */
    class UnrecognizedSupergraphError(
      details: Map<String, String>,
    ) : DetailedProfileException(
      error = "profile-unrecognized-supergraph-error",
      details = details,
    )
  }
}
