/*
 * Holds a customer's tax residence and citizenship countries, each as a code plus a name, with an
 * organization name, all nullable Strings read from JSON.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

data class CustTaxDetail(
    @SerializedName("organizationName")
    val organizationName: String? = null,

    @SerializedName("taxResidenceCountryCode")
    val taxResidenceCountryCode: String? = null,

    @SerializedName("taxResidenceCountryName")
    val taxResidenceCountryName: String? = null,

    @SerializedName("citizenshipCountryCode")
    val citizenshipCountryCode: String? = null,

    @SerializedName("citizenshipCountryName")
    val citizenshipCountryName: String? = null
)
