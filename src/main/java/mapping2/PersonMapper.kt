/*
 * Turns a personal-info service response into a customer personal-info result that also carries
 * the mapped system errors. The errors are first checked by requireRestrictedMatch against the
 * personal-info error source. If the customer detail is missing, the result holds only the errors
 * when that check passed; otherwise NoCustomerPersonalInfoReturned is thrown. When detail is
 * present, names, gender code, tax and government id details are mapped. Gender codes that are not
 * GenderCode names are logged but kept.
 */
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
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import app.profile.model.CustGovtDetail
import app.profile.model.CustTaxDetail
import app.profile.model.PersonalInfoResponse

/**
 * Built once from every GenderCode entry. Its key set is also used to validate incoming codes in
 * toPersonRecord.
 */
private val genderLabelsByCode: Map<String, String> =
    GenderCode.entries.associate { it.name to it.label }

/**
 * Input is trimmed and uppercased before lookup, so " f " looks up key "F". Returns null when no
 * GenderCode entry has that name.
 */
fun String.toGenderLabel(): String? = genderLabelsByCode[trim().uppercase()]

fun PersonalInfoResponse.toPersonRecord(): CustomerPersonalInfoResponse {

    // A null sysMsgs leaves errors null, and errors is passed through to every returned response.
    val errors = sysMsgs?.toApiErrors()

    // This Boolean is read only when custDetail is missing. The lambda supplies the exception type
    // used on the no-data path.
    val hasValidErrors = requireRestrictedMatch(
        errors,
        ApiError::errorSource,
        PersonalInfoError.CustomerPersonalInfoApiError,
    ) {
        PersonalInfoException.NoCustomerPersonalInfoReturned()
    }

    // The return inside run exits toPersonRecord itself, not just the lambda. It yields errors
    // with no personal info.
    val detail = custDetail ?: run {
        if (!hasValidErrors) throw PersonalInfoException.NoCustomerPersonalInfoReturned()
        return CustomerPersonalInfoResponse(errors, null)
    }

    // First and last names default to "--", middle and preferred names may stay null, and prefix
    // and suffix are always null.
    val nameRecord = Name(
        firstName   = detail.firstName  ?: "--",
        middleName  = detail.middleName,
        lastName = detail.lastName   ?: "--",
        preferredName   = detail.deiDetails?.preferredName,
        namePrefix  = null,
        nameSuffix = null,
    )
    // Unknown codes are reported but still passed through unchanged
    val genderCode = detail.deiDetails?.genderCode?.also { code ->
        if (!genderLabelsByCode.containsKey(code.trim().uppercase())) {
            // The check normalises the code the same way toGenderLabel does, so case or padding alone
            // never triggers this log.
            errorLogger().log(
                IllegalArgumentException("Unrecognised gender code received: $code"),
                LoggableError.LogEventFactory.create(
                    PersonalInfoError.InvalidFieldValueError("genderCode", code, PersonalInfoError.CustomerPersonalInfoApiError),
                ),
            )
        }
    }

    // gender carries the raw code, not the label from genderLabelsByCode.
    return CustomerPersonalInfoResponse(
        errors = errors,
        customerPersonalInfo  = CustomerPersonalInfo(
            name            = nameRecord,
            dateOfBirth       = detail.birthDate,
            gender          = genderCode,
            institutionName     = detail.institutionName,
            taxId           = detail.taxId,
            deceasedDate     = detail.deceasedDate,
            institutionIndicator        = detail.institutionIndicator,
            taxDetail     = custTaxDetail?.toTaxDetail(),
            governmentIdDetails     = custGovtDetails?.map(CustGovtDetail::toGovernmentIdDetail),
        ),
    )
}

/**
 * Passed by reference so requireRestrictedMatch can read each error's source.
 */
private fun ApiError.errorSource(): String = source

/**
 * Field-for-field copy. governmentIdDetails is null when custGovtDetails is null, and an empty
 * list stays empty.
 */
private fun CustGovtDetail.toGovernmentIdDetail() = GovernmentIdDetail(
    governmentId                    = governmentId,
    issuingStateCode                = issuingStateCode,
    issuingCountryCode              = issuingCountryCode,
    issuingCountryName              = issuingCountryName,
    issueDate                       = issueDate,
    expiryDate                      = expiryDate,
    governmentIdentificationTypeCode= governmentIdentificationTypeCode,
    governmentIdentificationTypeCodeDesc = governmentIdentificationTypeCodeDesc,
)

/**
 * Field-for-field copy. taxDetail is null when custTaxDetail is null.
 */
private fun CustTaxDetail.toTaxDetail() = TaxDetail(
    organizationName= organizationName,
    taxResidenceCountryCode     = taxResidenceCountryCode,
    taxResidenceCountryName     = taxResidenceCountryName,
    citizenshipCountryCode      = citizenshipCountryCode,
    citizenshipCountryName      = citizenshipCountryName,
)
