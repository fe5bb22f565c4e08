/*
 * Carries a contact inquiry reply: phones, emails, customer-level and account-level address
 * groups, an additional address key and system messages.
 */
package customer.contact

import app.errors.model.SysMessages
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent groups stay null.
 */
data class ContactInquiryResponse(
    @SerializedName("phones")
    val phones: List<InquiryTelephone>? = null,
    @SerializedName("emails")
    val emails: List<InquiryEmail>? = null,
    @SerializedName("custAddrDetails")
    val custAddrDetails: List<InquiryCustomerAddress>? = null,
    @SerializedName("acctAddrDetails")
    val acctAddrDetails: List<AccountAddressDetail>? = null,
    @SerializedName("additionalAddressKey")
    val additionalAddressKey: String? = null,
    @SerializedName("sysMsgs")
    val sysMsgs: SysMessages? = null,
)
