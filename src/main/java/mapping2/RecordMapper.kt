/*
 * Converts an employment-status profile response into the address model's employment info. Nested
 * address, industry and company association details are mapped through extension properties that
 * build a new object on each access. Employment codes are checked against a lookup keyed by
 * EmploymentStatus names, and the same lookup turns a code into its display label. A missing
 * employment detail stops the mapping, while an unknown code is only logged.
 */
package mapping2

import app.address.AddressDetail
import app.address.CompanyAssociationDetails
import app.address.CorporateCompanyAssociationDetail
import app.address.EmploymentInfo
import app.address.IndustryAssociationDetail
import app.module.PersonalInfoException
import app.personalinfo.errors.LoggableError
import app.personalinfo.errors.PersonalInfoError
import app.personalinfo.errors.errorLogger
import app.personalinfo.errors.log
import app.profile.model.AddressDetail as ProfileAddressDetail
import app.profile.model.CompanyAssociationDetails as ProfileCompanyAssociationDetails
import app.profile.model.CorporateCompanyAssociationDetail as ProfileCorporateCompanyAssociationDetail
import app.profile.model.EmploymentStatusResponse
import app.profile.model.IndustryAssociationDetail as ProfileIndustryAssociationDetail

val ProfileAddressDetail.toAddressDetails
    get() = AddressDetail(
        addrTypeCode = this.addrTypeCode,
        addrTypeCodeDesc = this.addrTypeCodeDesc,
        addrFormat = this.addrFormat,
        intPostCode = this.intPostCode,
        addrLine1 = this.addrLine1,
        addrLine2 = this.addrLine2,
        city = this.city,
        province = this.province,
        state = this.state,
        postalCode = this.postalCode
    )

val ProfileCompanyAssociationDetails.toCompanyAssociationDetails
    get() = CompanyAssociationDetails(
        companyName = this.companyName,
        cusip = this.cusip,
        relationshipTypeCode = this.relationshipTypeCode,
        relationshipTypeDescription = this.relationshipTypeDescription
    )

internal fun EmploymentStatusResponse.toEmploymentInfo(): EmploymentInfo {

    // Without an employment detail nothing can be mapped, so NoEmploymentStatusReturned is thrown
    // before any other field is read.
    val employmentInfo = this.employmentDetail
        ?:  throw PersonalInfoException.NoEmploymentStatusReturned()

    val employerName = employmentInfo.employerName
    val occupationDetails = employmentInfo.occupationDetails
    val employmentCode = employmentInfo.employmentCode
    val employmentCodeDesc = employmentInfo.employmentCodeDesc
    val employeeId = employmentInfo.employeeID
    val employeeCode = employmentInfo.employeeCode
    val employeeCodeDesc = employmentInfo.employeeCodeDesc
    // A nested address is converted only when present; a null detail stays null.
    val addrDetail = employmentInfo.addrDetail?.toAddressDetails

    val industryAssociationDetails = this.industryAssociationDetail?.toIndustryAssociationDetail
    val companyAssociationDetails = this.corporateCompanyAssociationDetail?.toCorporateCompanyAssociationDetails

    // The code is trimmed and uppercased before lookup, so " e " is accepted as E. An unknown code
    // such as "X" is logged as an invalid field but is still copied unchanged into the result. A
    // null code skips the check.
    if (employmentCode != null && !displayName.containsKey(employmentCode.trim().uppercase())) {
        errorLogger().log(
            IllegalArgumentException("Unrecognised employment code received: $employmentCode"),
            LoggableError.LogEventFactory.create(
                PersonalInfoError.InvalidFieldValueError(
                    fieldName = "employmentCode",
                    fieldValue = employmentCode,
                    apiName = PersonalInfoError.EmploymentStatusApiError
                )
            )
        )
    }

    return EmploymentInfo(
        employerName = employerName,
        occupationDetails = occupationDetails,
        employmentCode = employmentCode,
        employmentCodeDesc = employmentCodeDesc,
        employeeID = employeeId,
        employeeCode = employeeCode,
        employeeCodeDesc = employeeCodeDesc,
        addrDetail = addrDetail,
        industryAssociationDetail = industryAssociationDetails,
        corporateCompanyAssociationDetail = companyAssociationDetails,
        errors = this.errors?.toApiErrors()
        )
    }

/**
 * Keyed by enum constant name, not by label: "R" maps to "Retired", while "Retired" itself has no
 * entry.
 */
private val displayName: Map<String, String> =
    EmploymentStatus.entries.associate { it.name to it.label }

/**
 * Returns null when the trimmed, uppercased text is not a constant name. For example, " s " gives
 * "Self Employed" and "Q" gives null.
 */
fun String.findDisplayName() =
    displayName[this.trim().uppercase()]

val ProfileIndustryAssociationDetail.toIndustryAssociationDetail
    get() = IndustryAssociationDetail(
        isCustomerAssociated = this.isCustomerAssociated,
        associatedCompanyName = this.associatedCompanyName,
        addrDetail = this.addrDetail?.toAddressDetails
    )

/**
 * Keeps the list's order and size. A null nested company detail stays null.
 */
val List<ProfileCorporateCompanyAssociationDetail>.toCorporateCompanyAssociationDetails
    get() = this.map {
        CorporateCompanyAssociationDetail(
            isCustomerAssociated = it.isCustomerAssociated,
            companyAssociationDetails = it.companyAssociationDetails?.toCompanyAssociationDetails
        )
    }

/**
 * Null when the code is null or is not recognized by findDisplayName.
 */
val EmploymentInfo.employmentDisplayName
    get() = employmentCode?.findDisplayName()
