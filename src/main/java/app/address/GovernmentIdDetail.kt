/*
 * Holds a government ID with its issuer, dates, and type code plus description; every field is
 * nullable and defaults to null.
 */
package app.address

data class GovernmentIdDetail(
    val governmentId: String? = null,
    val issuingStateCode: String? = null,
    val issuingCountryCode: String? = null,
    val issuingCountryName: String? = null,
    val issueDate: String? = null,
    val expiryDate: String? = null,
    val governmentIdentificationTypeCode: String? = null,
    val governmentIdentificationTypeCodeDesc: String? = null
)
