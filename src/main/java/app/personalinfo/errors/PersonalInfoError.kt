/*
 * Sealed set of personal-info errors, each a LoggableError, so toLog logs only the level and
 * errorCode. API and update failures are singleton data objects with fixed codes.
 * InvalidFieldValueError wraps another error and builds its code from it, and its fieldValue never
 * reaches the log map.
 */
package app.personalinfo.errors

/**
 * Each subtype fixes its errorCode at construction, e.g. CustomerContactApiError has code
 * "PersonalInfoDomain-CC".
 */
sealed class PersonalInfoError(override val errorCode: String) : LoggableError {

    /**
     * All object codes are the prefix plus a tag, here "PersonalInfoDomain-CPI".
     */
    data object CustomerPersonalInfoApiError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "CPI")

    data object CustomerContactApiError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "CC")

    data object EmploymentStatusApiError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "CES")

    data object WorkplaceCustomerEmployerApiError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "WCE")

    data object WorkplaceEmployerInfoApiError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "WE")

    /**
     * Update errors use a camel-case tag, giving "PersonalInfoDomain-updPrimaryEmail".
     */
    data object UpdatePrimaryEmailError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "updPrimaryEmail")

    data object UpdateSecondaryEmailError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "updSecondaryEmail")

    data object UpdatePrimaryPhoneError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "updPrimaryPhone")

    data object UpdateSecondaryPhoneError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "updSecondaryPhone")

    /**
     * This is a fetch failure, coded "PersonalInfoDomain-SDL".
     */
    data object FetchContentError :
        PersonalInfoError(PERSONAL_INFO_ERROR_PREFIX + "SDL")

    /**
     * Code extends the wrapped error's code with the field name, e.g. field "email" under
     * CustomerContactApiError gives "PersonalInfoDomain-CC-email".
     */
    data class InvalidFieldValueError(
        val fieldName: String,
        val fieldValue: String,
        val apiName: PersonalInfoError,
    ) : PersonalInfoError("${apiName.errorCode}-$fieldName")
}

/**
 * Being a const, it is inlined, so declaring it after the class is fine. Wrapping an
 * InvalidFieldValueError inside another appends again, for example
 * "PersonalInfoDomain-CC-email-x".
 */
private const val PERSONAL_INFO_ERROR_PREFIX: String = "PersonalInfoDomain-"
