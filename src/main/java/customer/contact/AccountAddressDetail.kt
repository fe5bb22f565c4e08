/*
 * Pairs an account number and customer relation with that account's addresses in a contact inquiry
 * reply.
 */
package customer.contact

import app.status2.CustomerRelation
import com.google.gson.annotations.SerializedName

data class AccountAddressDetail(
    @SerializedName("acctNum")
    val acctNum: String? = null,
    @SerializedName("custRel")
    val custRel: CustomerRelation? = null,
    @SerializedName("addrs")
    val addrs: List<InquiryAccountAddress>? = null,
)
