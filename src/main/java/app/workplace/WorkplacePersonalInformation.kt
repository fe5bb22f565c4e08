/*
 * Describes a person's identity details as read by Gson, keeping the name both as one fullName
 * string and as separate givenNames and surnames lists, with nothing here keeping them in
 * agreement.
 */
package app.workplace

import com.google.gson.annotations.SerializedName

/**
 * All fields are optional and null by default; birthDate and deathDate stay raw strings with no
 * parsing, the name lists can be null rather than empty, and isMarried being null differs from
 * false.
 */
data class WorkplacePersonalInformation (

  @SerializedName("birthDate"                 ) val birthDate                 : String? = null,
  @SerializedName("deathDate"                 ) val deathDate                 : String? = null,
  @SerializedName("fullName"                  ) val fullName                  : String? = null,
  @SerializedName("gender"                    ) val gender                    : String? = null,
  @SerializedName("generationalQualifier"     ) val generationalQualifier     : String? = null,
  @SerializedName("givenNames"                ) val givenNames                : List<String>? = null,
  @SerializedName("isMarried"                 ) val isMarried                 : Boolean?    = null,
  @SerializedName("professionalQualifier"     ) val professionalQualifier     : String? = null,
  @SerializedName("maskedSsn"                 ) val maskedSsn                 : String? = null,
  @SerializedName("surnames"                  ) val surnames                  : List<String>? = null

)
