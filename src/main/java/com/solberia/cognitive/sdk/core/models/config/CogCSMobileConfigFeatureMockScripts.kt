/*
 * Holds one feature entry of the mobile config, which Gson fills from JSON through the serialized
 * names, and lets that entry cross Android parcels. writeToParcel and createFromParcel must keep
 * the same field order: four strings, then enabled, cached, maxCacheAge and finally actions. Each
 * nullable Boolean is written as a presence int and, when present, a value int, so null survives
 * the round trip.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeatureMockScripts(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("minViableVersion") val minViableVersion: String?,
    @SerializedName("maxViableVersion") val maxViableVersion: String?,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("cached") val cached: Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge: String?,
    @SerializedName("actions") val actions: Boolean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigFeatureMockScripts> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them, so reordering either
         * side shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel) = CogCSMobileConfigFeatureMockScripts(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            when (parcel.readInt()) {
                // A presence flag of 0 means the Boolean was null and no value int follows;
                // otherwise the next int is read, so enabled = false arrives as 1 then 0.
                0 -> null
                else -> parcel.readInt() != 0
            },
            when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            },
            parcel.readString(),
            when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
        )

        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureMockScripts?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(minViableVersion)
        dest.writeString(maxViableVersion)
        when (enabled) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (enabled) 1 else 0)
            }
        }
        when (cached) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (cached) 1 else 0)
            }
        }
        dest.writeString(maxCacheAge)
        // actions is written last, after maxCacheAge, to match the final read in createFromParcel.
        when (actions) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (actions) 1 else 0)
            }
        }
    }
}
