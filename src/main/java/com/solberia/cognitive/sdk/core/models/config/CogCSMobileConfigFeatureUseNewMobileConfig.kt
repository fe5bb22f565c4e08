/*
 * Holds a feature entry with a name, description, version bounds, enabled and cached flags, and a
 * maximum cache age, mapped from JSON by Gson. The class can also be passed through an Android
 * Parcel. writeToParcel and the Creator must agree on field order, and each nullable Boolean
 * travels as a presence flag followed by its value.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeatureUseNewMobileConfig(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("minViableVersion") val minViableVersion: String?,
    @SerializedName("maxViableVersion") val maxViableVersion: String?,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("cached") val cached: Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(minViableVersion)
        dest.writeString(maxViableVersion)
        // Null is written as a single 0. A present value is written as 1 followed by 1 for true or
        // 0 for false.
        if (enabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (enabled) 1 else 0)
        }
        if (cached == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (cached) 1 else 0)
        }
        dest.writeString(maxCacheAge)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CogCSMobileConfigFeatureUseNewMobileConfig> {
        /**
         * Fields are read in the same order writeToParcel wrote them, so both methods must change
         * together.
         */
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureUseNewMobileConfig {
            val name = parcel.readString()
            val description = parcel.readString()
            val minViableVersion = parcel.readString()
            val maxViableVersion = parcel.readString()
            // For example, ints 1, 0 read back as false, and a lone 0 reads back as null without
            // consuming a second int.
            val enabled = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val cached = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val maxCacheAge = parcel.readString()
            return CogCSMobileConfigFeatureUseNewMobileConfig(
                name,
                description,
                minViableVersion,
                maxViableVersion,
                enabled,
                cached,
                maxCacheAge
            )
        }

        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureUseNewMobileConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is the form Android's Parcelable lookup
         * expects.
         */
        @JvmField val CREATOR: Parcelable.Creator<CogCSMobileConfigFeatureUseNewMobileConfig> =
            Creator()
    }
}
