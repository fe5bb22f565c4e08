/*
 * Describes one account address from a contact inquiry reply, each property mapped by
 * @SerializedName to its JSON key and nullable with a null default.
 */
package customer.contact

import app.status2.AddressType
import app.status2.Source
import com.google.gson.annotations.SerializedName

/**
 * Postal parts are kept separately: three address lines, city, state, a postal code with its own
 * extension, and country by both name and code. Dates differ in form: addrEffectiveDate is text,
 * while updateTimestamp and returnFromPostOfficeDate are Long numbers. Alongside the address sit
 * update audit fields (who, when, token), the source, a household id, post-office return details
 * and an update flag.
 */
data class InquiryAccountAddress(
    @SerializedName("addrType")
    val addrType: AddressType? = null,
    @SerializedName("isForeign")
    val isForeign: Boolean? = null,
    @SerializedName("isMilitaryAddr")
    val isMilitaryAddr: Boolean? = null,
    @SerializedName("attnTo")
    val attnTo: String? = null,
    @SerializedName("addrLine1")
    val addrLine1: String? = null,
    @SerializedName("addrLine2")
    val addrLine2: String? = null,
    @SerializedName("addrLine3")
    val addrLine3: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("postalCodeExtn")
    val postalCodeExtn: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("countryName")
    val countryName: String? = null,
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("addrSrcCode")
    val addrSrcCode: String? = null,
    @SerializedName("addrEffectiveDate")
    val addrEffectiveDate: String? = null,
    @SerializedName("updateTimestamp")
    val updateTimestamp: Long? = null,
    @SerializedName("updatedBy")
    val updatedBy: String? = null,
    @SerializedName("updateTokenId")
    val updateTokenId: String? = null,
    @SerializedName("src")
    val src: Source? = null,
    @SerializedName("householdId")
    val householdId: String? = null,
    @SerializedName("returnFromPostOfficeCode")
    val returnFromPostOfficeCode: String? = null,
    @SerializedName("returnFromPostOfficeDesc")
    val returnFromPostOfficeDesc: String? = null,
    @SerializedName("returnFromPostOfficeDate")
    val returnFromPostOfficeDate: Long? = null,
    @SerializedName("addrUpdateInd")
    val addrUpdateInd: Boolean? = null,

)
