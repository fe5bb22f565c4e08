/*
 * Holds five nullable strings under the JSON keys qa1, xq1, prod, local and wiremock, which Gson
 * fills through the SerializedName annotations. The class is a Parcelable, so it can pass between
 * Android components: writeToParcel writes the strings in declaration order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigServicePaths(
  @SerializedName("qa1")
  val qa1: String?,
  @SerializedName("xq1")
  val xq1: String?,
  @SerializedName("prod")
  val prod: String?,
  @SerializedName("local")
  val local: String?,
  @SerializedName("wiremock")
  val wiremock: String?
) : Parcelable {

  /**
   * A Parcel is read by position, so changing the order here or in writeToParcel swaps values
   * between fields. A field written as null reads back as null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(qa1)
    parcel.writeString(xq1)
    parcel.writeString(prod)
    parcel.writeString(local)
    parcel.writeString(wiremock)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Naming the companion CREATOR exposes the static CREATOR field that Android's unparceling looks
   * up.
   */
  companion object CREATOR : Parcelable.Creator<CogCSMobileConfigServicePaths> {
    override fun createFromParcel(parcel: Parcel): CogCSMobileConfigServicePaths {
      return CogCSMobileConfigServicePaths(parcel)
    }

    override fun newArray(size: Int): Array<CogCSMobileConfigServicePaths?> {
      return arrayOfNulls(size)
    }
  }
}
