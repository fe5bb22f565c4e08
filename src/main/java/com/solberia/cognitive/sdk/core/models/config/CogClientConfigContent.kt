/*
 * Pairs a welcome message with an optional nested mobile section, parsed by Gson and sent as a
 * Parcelable. The nested section is written into the same parcel right after a 1 or 0 presence
 * int, so its own read and write orders must match for later data to line up.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogClientConfigContent(
    @SerializedName("welcomeMessage") val welcomeMessage: String?,
    @SerializedName("mobile") val mobile: CogCSMobileConfigSection?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else CogCSMobileConfigSection.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(welcomeMessage)
        if (mobile != null) {
            parcel.writeInt(1)
            mobile.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CogClientConfigContent> {
        override fun createFromParcel(parcel: Parcel): CogClientConfigContent {
            return CogClientConfigContent(parcel)
        }

        override fun newArray(size: Int): Array<CogClientConfigContent?> {
            return arrayOfNulls(size)
        }
    }
}
