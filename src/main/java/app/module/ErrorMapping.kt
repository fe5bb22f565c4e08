/*
 * Turns Apollo GraphQL errors into typed profile exceptions. toErrorMap flattens an error's
 * message, path and extensions into a string map, and toError matches the normalized message
 * against a fixed set of known texts. Whichever branch matches, the exception it builds carries
 * that same map as its context.
 */
package app.module

import app.module.ProfileException.DetailedProfileException
import app.module.ProfileException.DetailedProfileException.DpIdBackendFailed
import app.module.ProfileException.DetailedProfileException.FailedUpdateBadUserInput
import app.module.ProfileException.DetailedProfileException.FailedUpdateEmail
import app.module.ProfileException.DetailedProfileException.FailedUpdatePhone
import app.module.ProfileException.DetailedProfileException.MissingUserId
import app.module.ProfileException.DetailedProfileException.UnableToDetermineCustomerId
import app.module.ProfileException.DetailedProfileException.UnableToRetrieveAddress
import app.module.ProfileException.DetailedProfileException.UnableToRetrieveBrokerageCountryCode
import app.module.ProfileException.DetailedProfileException.UnableToRetrieveBrokerageEmail
import app.module.ProfileException.DetailedProfileException.UnableToRetrieveBrokeragePhone
import app.module.ProfileException.DetailedProfileException.UnableToRetrieveStateCodeInfo
import app.module.ProfileException.DetailedProfileException.UnableToRetrieveWorkplaceEmail
import app.module.ProfileException.DetailedProfileException.UnableToRetrieveWorkplacePhone
import app.module.ProfileException.DetailedProfileException.UnauthorizedToRetrieveAddressInfo
import app.module.ProfileException.DetailedProfileException.UnrecognizedSupergraphError
import com.apollographql.apollo.api.*
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter

/**
 * Builds a flat string map from the error. Entries go in this order: message, path, then each
 * extension, so an extension key named "message" or "path" replaces the earlier value.
 */
internal fun Error.toErrorMap(): Map<String, String> {
  return buildMap {
    this["message"] = message
    // A path such as ["user", 0, "email"] becomes the single string "[user, 0, email]". When there
    // is no path, the key is left out rather than set to an empty value.
    path?.let { p -> this["path"] = p.joinToString(", ", prefix = "[", postfix = "]") }
    // Every extension value is turned into a string. A null value is stored as an empty string, so
    // the key is still present.
    extensions?.forEach { (key, value) -> this[key] = value?.toString() ?: "" }
  }
}

/**
 * The whole message must equal one of the known texts, since partial matches are not checked. The
 * context map is built once, before the match, and passed to whichever exception is created.
 */
internal fun toError(error: Error): DetailedProfileException {
  val currentContext = error.toErrorMap()
  // Lowercasing and trimming make the match ignore case and surrounding whitespace, so " Unable To
  // Determine Customer ID " still maps to UnableToDetermineCustomerId.
  return when (error.message.lowercase().trim()) {
    "dp id backend failed and we were unable to make any requests for brokerage contact information" -> {
      DpIdBackendFailed(currentContext)
    }

    "missing mid for retail info" -> {
      MissingUserId(currentContext)
    }

    "inputvalidationerror" -> {
      // The message is lowercased before matching, so a message of "InputValidationError" lands
      // here.
      FailedUpdateBadUserInput(currentContext)
    }

    "unable to retrieve workplace phone information" -> {
      UnableToRetrieveWorkplacePhone(currentContext)
    }

    "unable to retrieve workplace email information" -> {
      UnableToRetrieveWorkplaceEmail(currentContext)
    }

    "not authorized to retrieve address information" -> {
      UnauthorizedToRetrieveAddressInfo(currentContext)
    }

    "unable to retrieve brokerage address information" -> {
      UnableToRetrieveAddress(currentContext)
    }

    "unable to update phone information" -> {
      FailedUpdatePhone(currentContext)
    }

    "unable to update email information" -> {
      FailedUpdateEmail(currentContext)
    }

    "unable to retrieve brokerage phone information" -> {
      UnableToRetrieveBrokeragePhone(currentContext)
    }

    "unable to retrieve brokerage email information" -> {
      UnableToRetrieveBrokerageEmail(currentContext)
    }

    "unable to determine customer id" -> {
      UnableToDetermineCustomerId(currentContext)
    }

    "unable to retrieve brokerage country code information" -> {
      UnableToRetrieveBrokerageCountryCode(currentContext)
    }

    "unable to retrieve state code information" -> {
      UnableToRetrieveStateCodeInfo(currentContext)
    }

    else -> {
      // Any message not listed above, including an empty one, falls through to this branch.
      UnrecognizedSupergraphError(currentContext)
    }
  }
}
