/*
 * Groups addresses, emails and phones as Gson-mapped lists; a list whose key is absent stays null,
 * which is not the same as an empty list.
 */
package app.workplace

import com.google.gson.annotations.SerializedName

data class WorkplaceContactInformation(
    @SerializedName("addresses")
    val addresses: List<WorkplaceAddress>? = null,
    @SerializedName("emails")
    val emails: List<WorkplaceEmail>? = null,
    @SerializedName("phones")
    val phones: List<WorkplacePhone>? = null
)
