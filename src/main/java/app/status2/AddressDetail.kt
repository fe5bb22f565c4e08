/*
 * Pairs an Address with an optional account number and customer relation.
 */
package app.status2

data class AddressDetail(

    val acctNum: String? = null,
    val custRel: CustomerRelation? = null,
    val address: Address

)
