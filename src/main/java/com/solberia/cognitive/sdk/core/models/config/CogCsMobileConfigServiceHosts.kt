/*
 * Carries two optional service host strings, parsed from JSON by Gson and passed between
 * components as a Parcelable.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogCsMobileConfigServiceHosts(
    @SerializedName("preLoginService")val preLoginService: String?,
    @SerializedName("postLoginService") val postLoginService: String?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes, pre-login then post-login. Both values are strings,
     * so swapping the order on either side would silently exchange the two hosts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(preLoginService)
        parcel.writeString(postLoginService)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CogCsMobileConfigServiceHosts> {
        override fun createFromParcel(parcel: Parcel): CogCsMobileConfigServiceHosts {
            return CogCsMobileConfigServiceHosts(parcel)
        }

        override fun newArray(size: Int): Array<CogCsMobileConfigServiceHosts?> {
            return arrayOfNulls(size)
        }
    }
}
