/*
 * Classifies thrown errors and converts error payloads into the address model's error lists. The
 * restricted-code checks match a source text against a fixed set of service codes as
 * case-insensitive substrings. requireRestrictedMatch uses this match to either accept an error
 * list or log it and throw.
 */
package mapping2

import app.address.ApiError
import app.address.ErrorStatus
import app.address.ErrorsException
import app.errors.model.ErrorResponse
import app.errors.model.SysMessages
import app.errors.model.ApiError as ModelApiError
import app.module.PersonalInfoException
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import app.status2.ErrorsException as StatusErrorsException

private val restrictedServiceCodes = setOf(
    "RWCF-CM-CONTACTS_INQUIRY-WI_ONLY",
    "RETAIL-CM-EMPLOYMENT-INFORMATION_INQUIRY_WI-ONLY",
    "ENT-CM-CUSTOMER-PERSONAL-INFO_INQUIRY_WI-ONLY"
)

// True when this text contains any of the values, ignoring case
private fun String.containsAny(values: Set<String>): Boolean =
    values.any { this.contains(it, ignoreCase = true) }

/**
 * Returns false for any other exception type and for retryable ones. Otherwise it is true when
 * some detail's code and title both contain the given markers, ignoring case.
 */
internal fun Throwable.isIdentityResolutionError(): Boolean {
    if (this !is StatusErrorsException || this.isRetryable()) {
        return false
    }
    return this.toFailureResult().details.any {
        it.code.contains("000003", ignoreCase = true) &&
                it.title.contains("identity-resolution-error", ignoreCase = true)
    }
}

/**
 * Only the app.address ErrorsException is checked. A null result or a null error list yields
 * false.
 */
internal fun Throwable.hasRestrictedCode(): Boolean {
    if (this is ErrorsException) {
        return this.toResult()?.errors
            ?.any { it.source.containsAny(restrictedServiceCodes) } ?: false
    }
    return false
}

internal fun <T> List<T>.anyRestricted(source: (T) -> String): Boolean =
    this.isNotEmpty() && this.any { source(it).containsAny(restrictedServiceCodes) }

internal fun <T> requireRestrictedMatch(
    errors: List<T>?,
    source: (T) -> String,
    logErrorCode: PersonalInfoError,
    exception: () -> PersonalInfoException,
): Boolean {
    // A null or empty list gives false, and a non-empty list with at least one restricted source
    // gives true. Any other list is logged with its toString text, and the supplied exception is
    // thrown.
    return if (errors.isNullOrEmpty()) false else {
        if (!errors.anyRestricted { source(it) }) {
            // Log the error and throw failure.
            errorLogger().log(
                IllegalStateException(errors.toString()),
                LoggableError.LogEventFactory.create(logErrorCode)
            )
            throw exception()
        }
        true
    }
}

internal fun SysMessages.toApiErrors(): List<ApiError> {
    return (this.messages ?: emptyList()).map { error ->
        ApiError(error)
    }
}

internal fun List<ModelApiError>.toApiErrors(): List<ApiError> {
    return when (this.size) {
        0 -> emptyList()
        else -> this.map { ApiError(it) }
    }
}

/**
 * Model errors come first, followed by system messages. A missing part contributes nothing, so the
 * result may be empty.
 */
internal fun ErrorResponse.toErrorStatus(): ErrorStatus {
    return ErrorStatus(
        errors = (this.errors?.toApiErrors() ?: emptyList()) +
                (this.sysMsgs?.toApiErrors() ?: emptyList())
    )
}
