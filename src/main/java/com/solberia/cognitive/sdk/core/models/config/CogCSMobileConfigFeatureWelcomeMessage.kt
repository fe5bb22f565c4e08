package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Data class representing the welcome message feature section in a config response.
 *
 * @property name Name of the feature.
 * @property description Description of the feature.
 * @property minViableVersion Min version a consumer must be to use the feature.
 * @property maxViableVersion Max version a consumer must be to use the feature.
 * @property enabled Flag indicating if the feature is enabled.
 * @property cached Flag indicating if the config response for the feature should be cached.
 * @property maxCacheAge Max cache age for the feature.
 * @property message Welcome message to be presented to the user.
 * @constructor Creates an instance of CogCSMobileConfigFeatureWelcomeMessage.
 */
data class CogCSMobileConfigFeatureWelcomeMessage(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("minViableVersion") val minViableVersion: String?,
    @SerializedName("maxViableVersion") val maxViableVersion: String?,
    @SerializedName("enabled") val enabled: Boolean?,
    @SerializedName("cached") val cached: Boolean?,
    @SerializedName("maxCacheAge") val maxCacheAge: String?,

    @SerializedName("message") val message: String?
) : Parcelable {

    /**
     * Must read values in the same order writeToParcel writes them. Message is read last, so a new
     * field needs the same position on both sides. Left-to-right argument evaluation reads each
     * presence flag before its Boolean value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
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
        // The presence flag comes first, then 1 or 0 only if the value is non-null. So enabled =
        // true takes two Ints and null takes one. The constructor's two Boolean reads differ in
        // form but decode the same way.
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

        parcel.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<CogCSMobileConfigFeatureWelcomeMessage> {
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureWelcomeMessage {
            return CogCSMobileConfigFeatureWelcomeMessage(parcel)
        }

        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureWelcomeMessage?> {
            return arrayOfNulls(size)
        }
    }
}
