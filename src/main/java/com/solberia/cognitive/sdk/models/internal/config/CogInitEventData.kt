/*
 * Pairs a conversation id with a client configuration. Gson names both for JSON, and they go to
 * Parcels in a fixed order: the id string first, then the nested Parcelable config.
 */
package com.solberia.cognitive.sdk.models.internal.config

import android.os.Parcel
import android.os.Parcelable

import com.solberia.cognitive.sdk.core.models.config.CogClientConfig
import com.google.gson.annotations.SerializedName

data class CogInitEventData(
    @SerializedName("conversationId")
    val conversationId: String?,
    @SerializedName("clientConfig")
    val clientConfig: CogClientConfig?
) : Parcelable {
    /**
     * Reads in the same order that writeToParcel writes, and either value may come back null. This
     * class's class loader resolves the nested config class.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable<CogClientConfig>(CogInitEventData::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationId)
        parcel.writeParcelable(clientConfig, flags)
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
