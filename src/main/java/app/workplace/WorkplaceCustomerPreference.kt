/*
 * Holds one preference as a name, a value and a description, all strings that are null when
 * absent.
 */
package app.workplace

import com.google.gson.annotations.SerializedName

data class WorkplaceCustomerPreference(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("value")
    val value: String? = null
)
