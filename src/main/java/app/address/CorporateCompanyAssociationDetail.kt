/*
 * Pairs an optional association flag with optional CompanyAssociationDetails; both default to
 * null.
 */
package app.address

data class CorporateCompanyAssociationDetail(
    val isCustomerAssociated: Boolean? = null,
    val companyAssociationDetails: CompanyAssociationDetails? = null
)
