/*
 * Carries the bot name, client id, type, conversation id and channel sent when a bot configuration
 * is requested, mapped to JSON keys by Gson and passable in a Parcel. writeToParcel writes the
 * four nullable strings and then hands the same Parcel to the channel to append its own fields.
 * CREATOR reads them back in that exact order, so a field added to one side must be added at the
 * same position on the other.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Represents the data sent when requesting a bot configuration.
 */
data class ConfigurationRequest(@SerializedName("botName") val botName: String?,
                           @SerializedName("clientId") val clientId: String?,
                           @SerializedName("type")  val type: String?,
                           @SerializedName("conversationId") val conversationId: String?,
                           @SerializedName("channel")  val channel: CogChannel): Parcelable{


    override fun describeContents(): Int  = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(botName)
        dest.writeString(clientId)
        dest.writeString(type)
        dest.writeString(conversationId)
        channel.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfigurationRequest> {
            override fun createFromParcel(parcel: Parcel): ConfigurationRequest {
                // The four strings are read positionally, and then CogChannel's creator resumes at
                // the current Parcel position, after the last string.
                return ConfigurationRequest(parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        CogChannel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ConfigurationRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
