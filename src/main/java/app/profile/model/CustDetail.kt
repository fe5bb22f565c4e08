/*
 * Holds a customer's names, tax ID, institution name and indicator, and dates as raw strings read
 * from JSON, plus a nested DeiDetails object.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

/**
 * Dates stay unparsed Strings, so callers must parse them; any absent key, deiDetails included,
 * stays null.
 */
data class CustDetail(
    @SerializedName("institutionName")
    val institutionName: String? = null,

    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("middleName")
    val middleName: String? = null,

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("taxId")
    val taxId: String? = null,

    @SerializedName("birthDate")
    val birthDate: String? = null,

    @SerializedName("deceasedDate")
    val deceasedDate: String? = null,

    @SerializedName("institutionIndicator")
    val institutionIndicator: String? = null,

    @SerializedName("deiDetails")
    val deiDetails: DeiDetails? = null
)
