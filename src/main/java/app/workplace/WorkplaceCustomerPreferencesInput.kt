/*
 * Gson-mapped input pairing a preference name with its value, employerId optional and null by
 * default.
 */
package app.workplace

import com.google.gson.annotations.SerializedName

data class WorkplaceCustomerPreferencesInput (

  @SerializedName("employerId"  ) val employerId : String? = null,
  @SerializedName("value"       ) val value      : String,
  @SerializedName("name"        ) val name       : String

)
