/*
 * Holds an email contact record mapped by Gson from the JSON keys named in each @SerializedName
 * annotation; it has no logic beyond the equals, hashCode, copy and toString a data class
 * generates.
 */
package app.workplace

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so absent JSON keys stay null; id and
 * employerId are Int while perContId is Long, and lastUpdated stays an unparsed string.
 */
data class WorkplaceEmail (

  @SerializedName("context"         ) val context         : String? = null,
  @SerializedName("emailAddress"    ) val emailAddress    : String? = null,
  @SerializedName("employerId"      ) val employerId      : Int?    = null,
  @SerializedName("id"              ) val id              : Int?    = null,
  @SerializedName("isSafeHarbor"    ) val isSafeHarbor    : Boolean?    = null,
  @SerializedName("isSecureSession" ) val isSecureSession : Boolean?    = null,
  @SerializedName("lastUpdated"     ) val lastUpdated     : String? = null,
  @SerializedName("notInGoodOrder"  ) val notInGoodOrder  : String? = null,
  @SerializedName("perContId"       ) val perContId       : Long?    = null,
  @SerializedName("source"          ) val source          : String? = null,
  @SerializedName("status"          ) val status          : String? = null,
  @SerializedName("updatedBy"       ) val updatedBy       : String? = null

)
