/*
 * Carries two optional flags and two lists of CogCSMobileConfigArrayItem, which Gson maps from
 * JSON and the class writes into a Parcel by hand. writeToParcel writes each flag as a presence
 * int and then its value, and each list as a count and then its items, each written by the item's
 * own writeToParcel. The Parcel constructor reads back exactly that sequence.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigSettings(
  @SerializedName("overrideNavigationControl")
  val overrideNavigationControl: Boolean?,
  @SerializedName("startFromBottom")
  val startFromBottom: Boolean?,
  @SerializedName("mainDeepLinkProtocols")
  val mainDeepLinkProtocols: List<CogCSMobileConfigArrayItem>,
  @SerializedName("vaKitDeepLinkProtocols")
  val vaKitDeepLinkProtocols: List<CogCSMobileConfigArrayItem>
) : Parcelable {
  /**
   * Kotlin evaluates these arguments left to right. The first readInt of each flag is the presence
   * marker, and the second read happens only when the marker is nonzero. For example, true is
   * written as 1,1 and reads back true, while null is written as a lone 0 and reads back null.
   */
  constructor(parcel: Parcel) : this(
    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
    mutableListOf<CogCSMobileConfigArrayItem>().apply {
      // A count of zero gives an empty list. Otherwise each item reads itself from the Parcel's
      // current position, so the items must follow the count directly.
      val size = parcel.readInt()
      for (i in 0 until size) {
        add(CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel))
      }
    },
    mutableListOf<CogCSMobileConfigArrayItem>().apply {
      val size = parcel.readInt()
      for (i in 0 until size) {
        add(CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel))
      }
    }
  ) {}

  /**
   * The order of writes must match the constructor's order of reads, because the Parcel stores no
   * field names.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    if (overrideNavigationControl == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (overrideNavigationControl) 1 else 0)
    }
    if (startFromBottom == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(if (startFromBottom) 1 else 0)
    }
    parcel.writeInt(mainDeepLinkProtocols.size)
    mainDeepLinkProtocols.forEach {
      it.writeToParcel(parcel, flags)
    }
    parcel.writeInt(vaKitDeepLinkProtocols.size)
    vaKitDeepLinkProtocols.forEach {
      it.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<CogCSMobileConfigSettings> {
    override fun createFromParcel(parcel: Parcel): CogCSMobileConfigSettings {
      return CogCSMobileConfigSettings(parcel)
    }

    override fun newArray(size: Int): Array<CogCSMobileConfigSettings?> {
      return arrayOfNulls(size)
    }
  }
}
