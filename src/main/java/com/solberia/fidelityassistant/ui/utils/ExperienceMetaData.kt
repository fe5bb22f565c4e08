/*
 * Holds a name, a value and an optional type, and parcels them as three strings in that order;
 * createFromParcel reads them back in the same order.
 */
package com.solberia.fidelityassistant.ui.utils

import android.os.Parcel
import android.os.Parcelable

data class ExperienceMetaData(
    val name: String,
    val value: String,
    val type: String?
    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<ExperienceMetaData> {

        /**
         * name and value are asserted non-null on read, so a null in either of those slots throws
         * NullPointerException; only type may come back null.
         */
        override fun createFromParcel(parcel: Parcel): ExperienceMetaData {
            return ExperienceMetaData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExperienceMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
