package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the weblinks feature section in a config response.
 *
 * @property name Name of the feature.
 * @property description Description of the feature.
 * @property minViableVersion Min version a consumer must be to use the feature.
 * @property maxViableVersion Max version a consumer must be to use the feature.
 * @property enabled Flag indicating if the feature is enabled.
 * @property cached Flag indicating if the config response for the feature should be cached.
 * @property maxCacheAge Max cache age for the feature.
 * @property loadingBlur Blur setting for the loading screen.
 * @property userLogInURLPath URL path to sign in a user.
 * @property userLogOutURLPath URL path to Sign out user.
 * @constructor Creates an instance of CogCSMobileConfigFeatureWebLinks.
 */
data class CogCSMobileConfigFeatureWebLinks(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("minViableVersion") val minViableVersion: String?,
    @SerializedName("maxViableVersion") val maxViableVersion: String?,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("cached") val cached: Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge: String?,

    @SerializedName("loadingBlur") val loadingBlur: String?,
    @SerializedName("userLogInURLPath") val userLogInURLPath: String?,
    @SerializedName("userLogOutURLPath") val userLogOutURLPath: String?
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them, so any field change must be
     * mirrored on both sides. Kotlin evaluates arguments left to right, so each Boolean's presence
     * flag is read before its value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(minViableVersion)
        parcel.writeString(maxViableVersion)
        // A nullable Boolean is stored as a presence Int (0 means null) and, only when present, a
        // second Int of 1 or 0. For example, cached = false writes 1 then 0, while cached = null
        // writes a single 0.
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
        if (cached == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (cached) 1 else 0)
        }
        parcel.writeString(maxCacheAge)

        parcel.writeString(loadingBlur)
        parcel.writeString(userLogInURLPath)
        parcel.writeString(userLogOutURLPath)
    }

    /**
     * Required by the Parcelable contract so Android can rebuild instances and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigFeatureWebLinks> {
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureWebLinks {
            return CogCSMobileConfigFeatureWebLinks(parcel)
        }

        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureWebLinks?> {
            return arrayOfNulls(size)
        }
    }
}
