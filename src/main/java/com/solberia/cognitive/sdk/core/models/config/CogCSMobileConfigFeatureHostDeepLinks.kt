/*
 * Holds a feature's deep-link settings, which Gson fills from the JSON keys named in the
 * annotations and which Android components pass around as a Parcelable. writeToParcel and the
 * Parcel constructor, reached through CREATOR, must handle the fields in one fixed order: four
 * strings, two flagged Booleans, then three strings.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeatureHostDeepLinks(
    @SerializedName("name")
    val name: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("minViableVersion")
    val minViableVersion: String?,

    @SerializedName("maxViableVersion")
    val maxViableVersion: String?,

    @SerializedName("enabled")
    val enabled: Boolean?,

    @SerializedName("cached")
    val cached: Boolean?,

    @SerializedName("maxCacheAge")
    val maxCacheAge: String?,

    @SerializedName("tradeDetail")
    val tradeDetail: String?,

    @SerializedName("quoteDetail")
    val quoteDetail: String?
): Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel, and it hands the
     * work to the Parcel constructor.
     */
    companion object CREATOR: Parcelable.Creator<CogCSMobileConfigFeatureHostDeepLinks> {
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureHostDeepLinks {
            return CogCSMobileConfigFeatureHostDeepLinks(parcel)
        }

        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureHostDeepLinks?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A nullable Boolean takes a
     * presence int, then a value int only when the flag is nonzero, so null consumes one int while
     * true or false consume two.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0x00) null else parcel.readInt() != 0x00,
        if (parcel.readInt() == 0x00) null else parcel.readInt() != 0x00,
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
        if (enabled == null) {
            parcel.writeInt(0x00)
        } else {
            parcel.writeInt(0x01)
            // compareTo(false) gives 1 for true and 0 for false, and the reader turns that back
            // into a Boolean with != 0.
            parcel.writeInt(enabled.compareTo(false))
        }
        if (cached == null) {
            parcel.writeInt(0x00)
        } else {
            parcel.writeInt(0x01)
            parcel.writeInt(cached.compareTo(false))
        }
        parcel.writeString(maxCacheAge)
        parcel.writeString(tradeDetail)
        parcel.writeString(quoteDetail)
    }
}
