/*
 * Top-level record decoded by Gson that links contact details, preferences and personal
 * information; every part is nullable, so callers must check each one before use.
 */
package app.workplace

import com.google.gson.annotations.SerializedName

data class WorkplaceCustomerEmployerResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("employerId")
    val employerId: String? = null,
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("contactInformation")
    val contactInformation: WorkplaceContactInformation? = null,
    @SerializedName("preferences")
    val preferences: List<WorkplaceCustomerPreference>? = null,
    @SerializedName("personalInformation")
    val personalInformation: WorkplacePersonalInformation? = null
)
