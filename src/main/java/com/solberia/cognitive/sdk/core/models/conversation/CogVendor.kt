/*
 * Names the conversation provider, defaulting to CustomerService, and serializes that single
 * optional string through Gson and Android parcels.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogVendor(
    @SerializedName("provider")
    val provider: String? = "CustomerService"
) : Parcelable {
    /**
     * Reads back the one string that writeToParcel writes. A null provider survives the round trip
     * as null rather than turning into the default.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provider)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CogVendor) return false

        if (provider != other.provider) return false

        return true
    }

    /**
     * Matches equals: a null provider gives 0, and otherwise the string's own hash is used.
     */
    override fun hashCode(): Int {
        return provider?.hashCode() ?: 0
    }

    companion object CREATOR : Parcelable.Creator<CogVendor> {
        override fun createFromParcel(parcel: Parcel): CogVendor {
            return CogVendor(parcel)
        }

        override fun newArray(size: Int): Array<CogVendor?> {
            return arrayOfNulls(size)
        }
    }
}
