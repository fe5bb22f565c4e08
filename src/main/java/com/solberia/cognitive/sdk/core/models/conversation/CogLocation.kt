/*
 * Describes where a conversation event happens, as three optional strings that Gson maps by the
 * annotated keys and that Android parcels as three strings in a fixed order. location defaults to
 * android_test when a caller omits it, while an explicit null is written and read back as null.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogLocation(
    @SerializedName("location")
    val location: String? = "android_test",
    @SerializedName("subLocation")
    val subLocation: String? = null,
    @SerializedName("pageName")
    val pageName: String? = null
) : Parcelable {

    /**
     * Reads the strings in the same order that writeToParcel writes them. Swapping either side
     * silently exchanges field values.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(location)
        parcel.writeString(subLocation)
        parcel.writeString(pageName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CogLocation) return false

        if (location != other.location) return false
        if (subLocation != other.subLocation) return false
        if (pageName != other.pageName) return false

        return true
    }

    /**
     * Each null field contributes 0, so CogLocation(null, null, null) hashes to 0.
     */
    override fun hashCode(): Int {
        var result = location?.hashCode() ?: 0
        result = 31 * result + (subLocation?.hashCode() ?: 0)
        result = 31 * result + (pageName?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<CogLocation> {
        override fun createFromParcel(parcel: Parcel): CogLocation {
            return CogLocation(parcel)
        }

        override fun newArray(size: Int): Array<CogLocation?> {
            return arrayOfNulls(size)
        }
    }
}
