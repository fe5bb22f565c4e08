/*
 * Holds behaviour settings parsed from JSON by Gson and passes them between Android components as
 * a Parcelable. The parcel constructor must read in exactly the order writeToParcel writes: a
 * presence int and then the value for errorTimeout, the same pair for the Boolean, and finally the
 * string.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogClientConfigBehavior(
    @SerializedName("errorTimeout") val errorTimeout: Int?,
    @SerializedName("showHelpfulnessOptionsOnFulfillment") val showHelpfulnessOptionsOnFulfillment: Boolean?,
    @SerializedName("mobileConfiguration") val hostRemoteConfiguration: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()!=0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(errorTimeout != null) {
            parcel.writeInt(1)
            parcel.writeInt(errorTimeout)
        } else {
            parcel.writeInt(0)
        }
        if(showHelpfulnessOptionsOnFulfillment != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (showHelpfulnessOptionsOnFulfillment) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(hostRemoteConfiguration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CogClientConfigBehavior> {
        override fun createFromParcel(parcel: Parcel): CogClientConfigBehavior {
            return CogClientConfigBehavior(parcel)
        }

        override fun newArray(size: Int): Array<CogClientConfigBehavior?> {
            return arrayOfNulls(size)
        }
    }
}
