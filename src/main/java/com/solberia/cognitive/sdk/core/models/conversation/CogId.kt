/*
 * Wraps a nullable identifier string for Gson mapping and Parcelable transport. The parcel holds
 * only that one string, so the write and read sides must stay matched.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogId(
    @SerializedName("id") val id: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    class Creator : Parcelable.Creator<CogId> {
        /**
         * A null id written by writeString reads back as null, because no non-null assertion is
         * applied here.
         */
        override fun createFromParcel(parcel: Parcel): CogId = CogId(parcel.readString())

        override fun newArray(size: Int): Array<CogId?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CogId> = Creator()
    }
}
