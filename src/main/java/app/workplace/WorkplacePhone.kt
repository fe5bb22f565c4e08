/*
 * Models a telephone record read from JSON with Gson, holding the number both whole in
 * completeTelephoneNumber and split into country code, area code, subscriber number and extension,
 * with nothing here keeping the whole number and its parts in agreement.
 */
package app.workplace

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so absent keys come through as null and callers
 * must check each one; employerId and id are Int, personContactId is Long, inactiveDate and
 * lastUpdated stay strings, and the nullable flags let null differ from false.
 */
data class WorkplacePhone (

  @SerializedName("areaCode"              ) val areaCode              : String?  = null,
  @SerializedName("completeTelephoneNumber" ) val completeTelephoneNumber : String?  = null,
  @SerializedName("countryCode"           ) val countryCode           : String?  = null,
  @SerializedName("employerId"            ) val employerId            : Int?     = null,
  @SerializedName("extension"             ) val extension             : String?  = null,
  @SerializedName("id"                    ) val id                    : Int?     = null,
  @SerializedName("inactiveDate"          ) val inactiveDate          : String?  = null,
  @SerializedName("isSecureSession"       ) val isSecureSession       : Boolean?     = null,
  @SerializedName("isSmsCapable"          ) val isSmsCapable          : Boolean?     = null,
  @SerializedName("lastUpdated"           ) val lastUpdated           : String?  = null,
  @SerializedName("personContactId"       ) val personContactId       : Long?     = null,
  @SerializedName("phoneType"             ) val phoneType             : String?  = null,
  @SerializedName("source"                ) val source                : String?  = null,
  @SerializedName("subscriberNumber"      ) val subscriberNumber      : String?  = null,
  @SerializedName("telephoneContext"      ) val telephoneContext      : String?  = null,
  @SerializedName("telephoneStatusCode"   ) val telephoneStatusCode   : String?  = null,
  @SerializedName("updatedUserRole"       ) val updatedUserRole       : String?  = null

)
