/*
 * Carries one named parameter of an app descriptor, read from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel and createFromParcel must keep the same field
 * order of type, name, value. The static CREATOR field is the one the Android framework looks up
 * to rebuild instances.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogExperienceParameterData(
        @SerializedName("type") var type: String?,
        @SerializedName("name") var name: String,
        @SerializedName("value") var value: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(name)
        dest.writeString(value)
    }

    class Creator : Parcelable.Creator<CogExperienceParameterData> {
        override fun createFromParcel(parcel: Parcel): CogExperienceParameterData = CogExperienceParameterData(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!
        )

        override fun newArray(size: Int): Array<CogExperienceParameterData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CogExperienceParameterData> = Creator()
    }
}
