/*
 * Holds an upload's form metadata as a String-to-String map and parcels it as the entry count
 * followed by alternating key and value strings. The parcel constructor reads that layout back
 * into a LinkedHashMap, which keeps entries in the order they were written.
 */
package com.solberia.document.upload.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

/**
 *
 *
 * The model class which holds the form meta data of an upload.
 *
 * */

data class MetaData(
    @SerializedName("formData")
    val formData: Map<String, String>
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            LinkedHashMap<String?, String?>(size).apply {
                for (i in 0 until size) {
                    // Kotlin evaluates put's arguments left to right, so the key is read before
                    // its value, matching the write order.
                    put(parcel.readString(), parcel.readString())
                }
            }
        } as Map<String, String>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(formData.size)
        for ((key, value) in formData) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MetaData> {
        override fun createFromParcel(parcel: Parcel): MetaData {
            return MetaData(parcel)
        }

        override fun newArray(size: Int): Array<MetaData?> {
            return arrayOfNulls(size)
        }
    }
}
