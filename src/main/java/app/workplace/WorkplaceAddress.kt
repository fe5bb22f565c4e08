/*
 * Gives one address record a Kotlin shape for Gson, which fills each property from the JSON key
 * named in its @SerializedName annotation. Every property is nullable and defaults to null, so a
 * key missing from the payload leaves that property null instead of causing an error. Dates and
 * timestamps stay as raw strings, and nothing here parses them. Instances sit in the addresses
 * list of WorkplaceContactInformation.
 */
package app.workplace

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * and the data class gives value equality, hashing and copy over all fields. Here id and
 * employerId are Int, while WorkplaceCustomerEmployerResponse types both as String, so comparing
 * them needs a conversion.
 */
data class WorkplaceAddress(
    @SerializedName("addressEffectiveDate")
    val addressEffectiveDate: String? = null,
    @SerializedName("addressType")
    val addressType: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("context")
    val context: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("createdUserId")
    val createdUserId: String? = null,
    @SerializedName("createdUserRole")
    val createdUserRole: String? = null,
    @SerializedName("employerId")
    val employerId: Int? = null,
    @SerializedName("foreignAddressIndicator")
    val foreignAddressIndicator: Boolean? = null,
    @SerializedName("format")
    val format: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("isFutureDate")
    val isFutureDate: Boolean? = null,
    @SerializedName("lastUpdatedTimestamp")
    val lastUpdatedTimestamp: String? = null,
    @SerializedName("line1")
    val line1: String? = null,
    @SerializedName("line2")
    val line2: String? = null,
    @SerializedName("line3")
    val line3: String? = null,
    @SerializedName("line4")
    val line4: String? = null,
    @SerializedName("line5")
    val line5: String? = null,
    @SerializedName("line6")
    val line6: String? = null,
    @SerializedName("locality")
    val locality: String? = null,
    @SerializedName("mailIndicator")
    val mailIndicator: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("province")
    val province: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("updatedUserId")
    val updatedUserId: String? = null,
    @SerializedName("updatedUserRole")
    val updatedUserRole: String? = null
)
