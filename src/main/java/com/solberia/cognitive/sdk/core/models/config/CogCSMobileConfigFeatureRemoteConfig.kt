/*
 * Holds one remote-config feature entry that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. writeToParcel writes the twelve properties in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order, so any change to one
 * side must be matched on the other. Each nullable Boolean is stored as a presence int followed by
 * its value.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a JSON object that lacks any of these keys still deserializes,
 * with the missing value left null.
 */
data class CogCSMobileConfigFeatureRemoteConfig (
    @SerializedName("name") val name:String?,
    @SerializedName("description") val description:String?,
    @SerializedName("minViableVersion") val minViableVersion:String?,
    @SerializedName("maxViableVersion") val maxViableVersion:String?,
    @SerializedName("enabled") val enabled:Boolean?,
    @SerializedName("cached") val cached:Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge:String?,
    @SerializedName("botName") val botName:String?,
    @SerializedName("clientId") val clientId:String?,
    @SerializedName("type") val type:String?,
    @SerializedName("channelName") val channelName:String?,
    @SerializedName("channelOrigin") val channelOrigin:String?,

) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigFeatureRemoteConfig> {
        /**
         * Kotlin evaluates constructor arguments left to right, so the reads happen in exactly the
         * write order. For each Boolean, a leading 0 means null; otherwise a second int gives the
         * value, so the pair 1 then 0 yields false.
         */
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureRemoteConfig {
            return CogCSMobileConfigFeatureRemoteConfig(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        /**
         * Parcelable.Creator needs this to build typed arrays, and every slot starts out null.
         */
        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureRemoteConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(minViableVersion)
        dest.writeString(maxViableVersion)
        // The three possible states are written as null = [0], true = [1, 1] and false = [1, 0].
        if(enabled == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(if(enabled) 1 else 0)
        }
        if(cached == null)
        {
            dest.writeInt(0)
        }
        else
        {
            dest.writeInt(1)
            dest.writeInt(if(cached) 1 else 0)
        }
        // The remaining strings follow the two Boolean blocks, which matches the order in which
        // createFromParcel reads them.
        dest.writeString(maxCacheAge)
        dest.writeString(botName)
        dest.writeString(clientId)
        dest.writeString(type)
        dest.writeString(channelName)
        dest.writeString(channelOrigin)
    }

}
