/*
 * Wraps a status code and optional init data as Gson reads them. When writing to a Parcel, each
 * nullable value gets a presence marker first, so null can be told apart from zero.
 */
package com.solberia.cognitive.sdk.models.internal.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConfigurationResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("data")
    val data: CogInitEventData? = null
) : Parcelable {
    /**
     * For example, status 200 with no data is written as 1, 200, 0. Reading takes marker 1, then
     * 200, then marker 0, which gives null data.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) CogInitEventData.CREATOR.createFromParcel(parcel)
        else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }

        if (data == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The data is written inline rather than through writeParcelable, so the reader calls
            // CogInitEventData.CREATOR directly, with no class loader.
            data.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationResponse> {
        override fun createFromParcel(parcel: Parcel): ConfigurationResponse {
            return ConfigurationResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
