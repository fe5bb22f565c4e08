/*
 * Wraps an optional client configuration for an initialization event, parsed by Gson and passable
 * as a Parcelable. A leading 1 or 0 int marks whether a configuration follows. When the flag is 1,
 * the configuration's own writeToParcel writes its fields right after it, and the constructor
 * hands the same parcel to that type's creator to read them back.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogInitEventData (
    @SerializedName("clientConfig") val clientConfig : CogClientConfig?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else CogClientConfig.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(clientConfig != null) {
            parcel.writeInt(1)
            clientConfig.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CogInitEventData> {
        override fun createFromParcel(parcel: Parcel): CogInitEventData {
            return CogInitEventData(parcel)
        }

        override fun newArray(size: Int): Array<CogInitEventData?> {
            return arrayOfNulls(size)
        }
    }
}
