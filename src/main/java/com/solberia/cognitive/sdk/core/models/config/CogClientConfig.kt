/*
 * Bundles an optional behavior, an optional id and optional content, which Gson maps from JSON.
 * The behavior and content are parceled through their own Parcelable code, each preceded by an int
 * marker: 0 for null and 1 for present. The id string sits between these two objects in the
 * Parcel.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogClientConfig(
  @SerializedName("behavior")
  val behavior: CogClientConfigBehavior?,
  @SerializedName("id")
  val id: String?,
  @SerializedName("content")
  val content: ConfigContent?
) : Parcelable {

  /**
   * The constructor reads each marker before deciding whether to call the nested CREATOR, so a 0
   * marker moves straight on to the next field.
   */
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() == 0) null else CogClientConfigBehavior.CREATOR.createFromParcel(parcel),
    parcel.readString(),
    if (parcel.readInt() == 0) null else ConfigContent.CREATOR.createFromParcel(parcel)
  )

  /**
   * The nested objects are written inline into the same Parcel, so their byte layout must stay in
   * step with the CREATOR of each type.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (behavior == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      behavior.writeToParcel(parcel, flags)
    }
    parcel.writeString(id)
    if (content == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      content.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR: Parcelable.Creator<CogClientConfig> {
    override fun createFromParcel(parcel: Parcel): CogClientConfig {
      return CogClientConfig(parcel)
    }

    override fun newArray(size: Int): Array<CogClientConfig?> {
      return arrayOfNulls(size)
    }
  }
}
