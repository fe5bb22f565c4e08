/*
 * Builds the request for a bot's configuration, which Gson names for JSON and which travels
 * through Parcels field by field. The defaults ask for text and options replies, with no mapping
 * bot and the test flag off. The Parcel constructor and writeToParcel must read and write in
 * exactly the same order, because a Parcel stores no field names and any mismatch shifts every
 * later value.
 */
package com.solberia.cognitive.sdk.models.internal.config

import android.os.Parcel
import android.os.Parcelable

import com.solberia.cognitive.sdk.core.models.config.CogChannel
import com.google.gson.annotations.SerializedName

internal data class ConfigurationRequest(
    @SerializedName("botName")
    val botName: String,
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("channel")
    val channel: CogChannel,
    @SerializedName("mappingBot")
    val mappingBot: String? = null,
    @SerializedName("responseTypes")
    val responseTypes: List<ConfigurationResponseTypes> = listOf(
        ConfigurationResponseTypes.TEXT,
        ConfigurationResponseTypes.OPTIONS
    ),
    @SerializedName("isTest")
    val isTest: Boolean = false
) : Parcelable {
    /**
     * botName, clientId and channel are non-null, so a null read for any of them throws through
     * !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable<CogChannel>(ConfigurationRequest::class.java.classLoader)!!,
        parcel.readString(),
        parcel.readInt().let { size ->
            ArrayList<ConfigurationResponseTypes>(size).apply {
                // For example, a count of 2 followed by "TEXT" and "OPTIONS" rebuilds listOf(TEXT,
                // OPTIONS). valueOf throws on any name the enum lacks.
                for (i in 0 until size) {
                    add(ConfigurationResponseTypes.valueOf(parcel.readString()!!))
                }
            }
        },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(botName)
        parcel.writeString(clientId)
        parcel.writeParcelable(channel, flags)
        parcel.writeString(mappingBot)
        // The count goes first so the reader knows how many names follow. Each entry is written by
        // its enum name, not by value.
        parcel.writeInt(responseTypes.size)
        responseTypes.forEach { parcel.writeString(it.name) }
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero as true.
        parcel.writeInt(if (isTest) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationRequest> {
        override fun createFromParcel(parcel: Parcel): ConfigurationRequest {
            return ConfigurationRequest(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationRequest?> {
            return arrayOfNulls(size)
        }
    }
}
