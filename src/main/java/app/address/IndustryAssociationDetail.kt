/*
 * Optional flag, company name and address of a customer's company association.
 */
package app.address

data class IndustryAssociationDetail(
    val isCustomerAssociated: Boolean? = null,
    val associatedCompanyName: String? = null,
    val addrDetail: AddressDetail? = null
)
