/*
 * Describes one helpful option with an id, a value and a class string, which comes from the JSON
 * key "class" and is held as helpfulOptionClass. All three strings may be null. writeToParcel
 * writes them in declaration order, and createFromParcel reads them back in that same order.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HelpfulOptions(@SerializedName("id") val id: String?,
                          @SerializedName("value") val value: String?,
                          @SerializedName("class") val helpfulOptionClass: String?): Parcelable{

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(value)
        dest.writeString(helpfulOptionClass)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HelpfulOptions> {
            // Reads are positional: because all three fields are strings, reordering the writes
            // would silently swap values rather than fail.
            override fun createFromParcel(parcel: Parcel): HelpfulOptions {
                return HelpfulOptions(parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HelpfulOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
