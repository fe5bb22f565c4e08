/*
 * Models the post-login feature entry of the mobile config, bound to JSON keys by Gson, and
 * serialises it through Android's Parcel. Writing and reading share one fixed order: name,
 * description, the two version strings, enabled, cached and maxCacheAge.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeaturePostLogin(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("minViableVersion") val minViableVersion: String?,
    @SerializedName("maxViableVersion") val maxViableVersion: String?,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("cached") val cached: Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigFeaturePostLogin> {
        /**
         * Rebuilds the entry by reading in writeToParcel's order; any mismatch would misalign all
         * the fields that follow.
         */
        override fun createFromParcel(parcel: Parcel) = CogCSMobileConfigFeaturePostLogin(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            when (parcel.readInt()) {
                // A leading 0 restores null; a present flag such as cached = true is written as 1
                // then 1, and the second int decides the value.
                0 -> null
                else -> parcel.readInt() != 0
            },
            when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            },
            parcel.readString()
        )

        override fun newArray(size: Int): Array<CogCSMobileConfigFeaturePostLogin?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(minViableVersion)
        dest.writeString(maxViableVersion)
        // Writes 0 for null, or 1 followed by 1 or 0 for true or false, so all three states fit
        // into ints.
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
    }
}
