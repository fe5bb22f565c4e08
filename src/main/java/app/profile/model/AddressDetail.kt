/*
 * Carries one address record that Gson fills from JSON, keeping a type code beside its description
 * and a postal code beside its extension. Every field is a nullable String that defaults to null,
 * so a key missing from the payload leaves that field null.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

data class AddressDetail(
    @SerializedName("addrTypeCode")
    val addrTypeCode: String? = null,

    @SerializedName("addrTypeCodeDesc")
    val addrTypeCodeDesc: String? = null,

    @SerializedName("addrFormat")
    val addrFormat: String? = null,

    @SerializedName("intPostCode")
    val intPostCode: String? = null,

    @SerializedName("addrLine1")
    val addrLine1: String? = null,

    @SerializedName("addrLine2")
    val addrLine2: String? = null,

    @SerializedName("city")
    val city: String? = null,

    @SerializedName("province")
    val province: String? = null,

    @SerializedName("state")
    val state: String? = null,

    @SerializedName("postalCode")
    val postalCode: String? = null,

    @SerializedName("postalCodeExtn")
    val postalCodeExtn: String? = null,

    @SerializedName("countryName")
    val countryName: String? = null,

    @SerializedName("countryCode")
    val countryCode: String? = null
)
