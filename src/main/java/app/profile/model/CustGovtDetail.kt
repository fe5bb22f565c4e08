/*
 * Holds one government identification record as Gson reads it from JSON: the ID value, where it
 * was issued, its issue and expiry dates, and a type code with its description.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

/**
 * Both dates are unparsed Strings, and an absent key leaves its field null.
 */
data class CustGovtDetail(
    @SerializedName("governmentId")
    val governmentId: String? = null,

    @SerializedName("issuingStateCode")
    val issuingStateCode: String? = null,

    @SerializedName("issuingCountryCode")
    val issuingCountryCode: String? = null,

    @SerializedName("issuingCountryName")
    val issuingCountryName: String? = null,

    @SerializedName("issueDate")
    val issueDate: String? = null,

    @SerializedName("expiryDate")
    val expiryDate: String? = null,

    @SerializedName("governmentIdentificationTypeCode")
    val governmentIdentificationTypeCode: String? = null,

    @SerializedName("governmentIdentificationTypeCodeDesc")
    val governmentIdentificationTypeCodeDesc: String? = null
)
