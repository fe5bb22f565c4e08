/*
 * Holds gender as text and as a code, plus a preferred name, nested inside CustDetail.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName

data class DeiDetails(
    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("genderCode")
    val genderCode: String? = null,

    @SerializedName("preferredName")
    val preferredName: String? = null
)
