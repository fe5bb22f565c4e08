/*
 * Carries an overlay feature's config entry, which Gson maps from JSON, and makes it Parcelable.
 * Fields go into the parcel as four strings, then enabled, cached and maxCacheAge, and
 * createFromParcel reads them back in that same order.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeatureOverlay(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("minViableVersion") val minViableVersion: String?,
    @SerializedName("maxViableVersion") val maxViableVersion: String?,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("cached") val cached: Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigFeatureOverlay> {
        override fun createFromParcel(parcel: Parcel) = CogCSMobileConfigFeatureOverlay(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            when (parcel.readInt()) {
                // Zero marks a null Boolean with nothing more to read; any other value means a
                // second int holds the flag, and a nonzero second int reads as true.
                0 -> null
                else -> parcel.readInt() != 0
            },
            when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            },
            parcel.readString()
        )

        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureOverlay?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Boolean takes two ints when set and one when null, so the reader must check
     * presence before reading the value.
     */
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
        // maxCacheAge goes last, to match the final readString in createFromParcel.
        dest.writeString(maxCacheAge)
    }
}
