/*
 * Holds the two contact requests: Get names the contact types, address groups and workplace
 * sources to return, and Update carries only phones and emails to change, with no addresses.
 */
package customer.contact

import app.status2.Source
import com.google.gson.annotations.SerializedName

sealed class InquiryRequest {
    /**
     * contactTypes and workplaceSrcs have no default and must be given; addrDetails and
     * additionalAddressKey may be left null.
     */
    data class Get(
        @SerializedName("contactTypes")
        val contactTypes: List<ContactType>,
        @SerializedName("addrDetails")
        val addrDetails: List<AddressDetailType>? = null,
        @SerializedName("additionalAddressKey")
        val additionalAddressKey: String? = null,
        @SerializedName("workplaceSrcs")
        val workplaceSrcs: List<Source>,
    ): InquiryRequest() {
        /**
         * Entries follow declaration order, so addrDetails reads CUSTOMER then ACCOUNT;
         * additionalAddressKey stays null.
         */
        companion object {
            // Request covering every contact type, address detail type and source
            private val defaultRequest: Get = Get(
                contactTypes = ContactType.entries.toList(),
                addrDetails = AddressDetailType.entries.toList(),
                workplaceSrcs = Source.entries.toList(),
            )
        }
    }
    data class Update(
        @SerializedName("phones")
        val phones: List<UpdateTelephone>? = null,
        @SerializedName("emails")
        val emails: List<UpdateEmail>? = null,
    ): InquiryRequest()
}
