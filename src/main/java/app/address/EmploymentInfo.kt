/*
 * Carries a customer's employment, address, industry and company-association details; every field
 * is nullable and defaults to null.
 */
package app.address

/**
 * corporateCompanyAssociationDetail is a list, so one employment record can hold several company
 * associations.
 */
data class EmploymentInfo(
    val employerName: String? = null,
    val occupationDetails: String? = null,
    val employmentCode: String? = null,
    val employmentCodeDesc: String? = null,
    val employeeID: String? = null,
    val employeeCode: String? = null,
    val employeeCodeDesc: String? = null,
    val addrDetail: AddressDetail? = null,
    val industryAssociationDetail: IndustryAssociationDetail? = null,
    val corporateCompanyAssociationDetail: List<CorporateCompanyAssociationDetail>? = null,
    val errors: List<ApiError>? = null
)
