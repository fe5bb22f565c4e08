/*
 * Carries conversation attributes, mapped to JSON keys through Gson's SerializedName, and passes
 * them through an Android Parcel. writeToParcel flattens the nine fields in declaration order, and
 * the nested Creator reads them back in that same order, so the two sides must always change
 * together.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogAttributes(
    @SerializedName("disclaimer")
    val disclaimer: Boolean?,
    @SerializedName("positionInQueue")
    val positionInQueue: Int?,
    @SerializedName("nextAvailable")
    val nextAvailable: Boolean?,
    @SerializedName("repFirstName")
    val repFirstName: String?,
    @SerializedName("repLastName")
    val repLastName: String?,
    @SerializedName("timeStamp")
    val timeStamp: String?,
    @SerializedName("repTyping")
    val repTyping: Boolean?,
    @SerializedName("messageType")
    val messageType: String?,
    @SerializedName("subState")
    val subState: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no nullable int, so each nullable Boolean or Int is written as a presence
        // flag followed by its value; for example, positionInQueue = 3 writes 1 then 3, and null
        // writes only 0.
        if (disclaimer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (disclaimer) 1 else 0)
        }
        if (positionInQueue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(positionInQueue)
        }
        if (nextAvailable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (nextAvailable) 1 else 0)
        }
        // Strings are written directly, since writeString accepts null and readString returns it.
        dest.writeString(repFirstName)
        dest.writeString(repLastName)
        dest.writeString(timeStamp)
        if (repTyping == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (repTyping) 1 else 0)
        }
        dest.writeString(messageType)
        dest.writeString(subState)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CogAttributes> {
        override fun createFromParcel(parcel: Parcel): CogAttributes {
            // Reads follow the write order exactly: each flag is read first and the value only
            // when the flag is nonzero, so any reordering shifts every later field.
            return CogAttributes(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CogAttributes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CogAttributes> = Creator()
    }
}
