package mapping2

import app.address.ApiError
import app.address.CustomerPersonalInfo
import app.address.CustomerPersonalInfoResponse
import app.address.GovernmentIdDetail
import app.address.Name
import app.address.TaxDetail
import app.module.PersonalInfoException
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.crashLogger
import app.profile.model.CustGovtDetail
import app.profile.model.CustTaxDetail
import app.profile.model.PersonalInfoResponse

private val codeLookup: Map<String, String> =
    Gender2.entries.associate { it.name to it.label }

/**
 * Input is trimmed and uppercased before lookup, so " f " looks up key "F". Returns null when no
 * Gender2 entry has that name.
 */
fun String.toCode(): String? = codeLookup[trim().uppercase()]

fun PersonalInfoResponse.toPersonRecord(): CustomerPersonalInfoResponse {

    // Null when there are no systemMessages.
    val errors = systemMessages?.mapRelatedAddresses()

    // The result decides below whether a missing customerDetail throws or yields an errors-only
    // response.
    val hasValidErrors = errors.requireRestrictedMatch(
        ApiError::codeValue,
        PersonalInfoError.CustomerPersonalInfoApiError,
    ) {
        PersonalInfoException.NoCustomerPersonalInfoReturned()
    }

    // Without customerDetail, the function ends here: it throws unless the errors passed the
    // check, and otherwise returns the errors with null personal info.
    val detail = customerDetail ?: run {
        if (!hasValidErrors) throw PersonalInfoException.NoCustomerPersonalInfoReturned()
        return CustomerPersonalInfoResponse(errors, null)
    }

    // Missing first or last names become "--", while a missing middle name stays null.
    val nameRecord = Name(
        given   = detail.firstName  ?: "--",
        middle  = detail.middleName,
        surname = detail.lastName   ?: "--",
        alias   = detail.deiDetails?.preferredName,
        maiden  = null,
        honorific = null,
    )
    // Unknown codes are reported but still passed through unchanged
    val genderCode = detail.deiDetails?.genderCode?.also { code ->
        if (!codeLookup.containsKey(code.trim().uppercase())) {
            // The check normalises the code the same way toCode does, so case or padding alone
            // never triggers this log.
            crashLogger.logError(
                IllegalArgumentException("Unrecognised gender code received: $code"),
                LoggableError.from(
                    PersonalInfoError.InvalidFieldValue("genderCode", code, PersonalInfoError.CustomerPersonalInfoApiError),
                ),
            )
        }
    }

    // gender carries the raw code, not the label from codeLookup.
    return CustomerPersonalInfoResponse(
        customerError = errors,
        personalInfo  = CustomerPersonalInfo(
            name            = nameRecord,
            birthDate       = detail.birthDate,
            gender          = genderCode,
            organizationName     = detail.institutionName,
            taxId           = detail.taxId,
            deceasedInd     = detail.deceasedDate,
            organizationIndicator        = detail.institutionIndicator,
            tax     = customerTaxDetail?.toLocation(),
            governmentDetails     = customerGovtDetails?.map(CustGovtDetail::toRelative),
        ),
    )
}

private fun ApiError.codeValue(): String = source

private fun CustGovtDetail.toRelative() = GovernmentIdDetail(
    governmentId                    = governmentId,
    issuingStateCode                = issuingStateCode,
    issuingCountryCode              = issuingCountryCode,
    issuingCountryName              = issuingCountryName,
    issueDate                       = issueDate,
    expiryDate                      = expiryDate,
    governmentIdentificationTypeCode= governmentIdentificationTypeCode,
    govtIDTypeDescription           = governmentIdentificationTypeCodeDesc,
)

private fun CustTaxDetail.toLocation() = TaxDetail(
    taxReportingOrganizationName= organizationName,
    taxResidenceCountryCode     = taxResidenceCountryCode,
    taxResidenceCountryName     = taxResidenceCountryName,
    citizenshipCountryCode      = citizenshipCountryCode,
    citizenshipCountryName      = citizenshipCountryName,
)
