/*
 * Tells whether the customer is tied to an industry association and names that company and its
 * address; every field can be null.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

data class IndustryAssociationDetail(
    @SerializedName("isCustomerAssociated")   val isCustomerAssociated: Boolean? = null,
    @SerializedName("associatedCompanyName")  val associatedCompanyName: String? = null,
    @SerializedName("addrDetail")             val addrDetail: AddressDetail? = null
)
