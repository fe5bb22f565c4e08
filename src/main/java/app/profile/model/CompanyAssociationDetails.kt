/*
 * Describes one company a customer is linked to, with the relationship given as a code plus its
 * description, parsed by Gson from a nested JSON object.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

data class CompanyAssociationDetails(
    @SerializedName("companyName")
    val companyName: String? = null,

    @SerializedName("cusip")
    val cusip: String? = null,

    @SerializedName("relationshipTypeCode")
    val relationshipTypeCode: String? = null,

    @SerializedName("relationshipTypeDescription")
    val relationshipTypeDescription: String? = null
)
