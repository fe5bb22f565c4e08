/*
 * Holds optional company-association fields, each defaulting to null when omitted.
 */
package app.address

data class CompanyAssociationDetails(
    val companyName: String? = null,
    val cusip: String? = null,
    val relationshipTypeCode: String? = null,
    val relationshipTypeDescription: String? = null
)
