/*
 * Holds a configuration reply, an optional status code and optional init event data, mapped from
 * JSON by Gson and passable in a Parcel. CREATOR mirrors writeToParcel field by field, reading
 * each presence flag before deciding whether to read a value, so the two methods must stay in
 * lockstep.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Represents the configuration response: a status and the init event data.
 */
data class ConfigurationResponse(
        @SerializedName("status") val status: Int? = null,
        @SerializedName("data") val data: CogInitEventData? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable fields are prefixed with a 0/1 presence flag
        if(status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfigurationResponse> {


            override fun createFromParcel(parcel: Parcel): ConfigurationResponse {
                return ConfigurationResponse(
                        status = if (parcel.readInt() == 0) null else parcel.readInt(),
                        data = if (parcel.readInt() == 0) null else CogInitEventData.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ConfigurationResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
