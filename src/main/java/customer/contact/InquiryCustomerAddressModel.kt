/*
 * Holds one customer address read from JSON, with each property bound to its key by Gson's
 * SerializedName, so renaming a Kotlin property leaves the wire format intact. Every property is
 * nullable and defaults to null, so a key missing from the payload simply stays null.
 */
package customer.contact

import app.status2.AddressType
import app.status2.Source
import com.google.gson.annotations.SerializedName

/**
 * With a default on every parameter, Kotlin also emits a no-argument constructor, which lets Gson
 * build the object with those nulls already in place.
 */
data class InquiryCustomerAddressModel(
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
    val src: Source? = null
)
