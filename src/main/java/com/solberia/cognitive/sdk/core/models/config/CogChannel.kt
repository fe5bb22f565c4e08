/*
 * Pairs a name string and an origin string, which Gson maps from JSON and which are parceled as
 * two strings in field order.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogChannel(
  @SerializedName("name")
  val name: String,
  @SerializedName("origin")
  val origin: String
) : Parcelable {

  /**
   * The !! assertions throw a NullPointerException if either string was written as null, which
   * keeps both properties non-null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(origin)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<CogChannel> {
    override fun createFromParcel(parcel: Parcel): CogChannel {
      return CogChannel(parcel)
    }

    override fun newArray(size: Int): Array<CogChannel?> {
      return arrayOfNulls(size)
    }
  }
}
