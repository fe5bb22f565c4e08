/*
 * Groups a customer relation with that customer's addresses in a contact inquiry reply.
 */
package customer.contact

import app.status2.CustomerRelation
import com.google.gson.annotations.SerializedName

data class InquiryCustomerAddress(
    @SerializedName("custRel")
    val custRel: CustomerRelation? = null,
    @SerializedName("addrs")
    val addrs: List<InquiryCustomerAddressModel>? = null,
)
