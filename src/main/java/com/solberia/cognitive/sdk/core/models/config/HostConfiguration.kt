/*
 * Wraps a single nullable host remote-config string so it can be passed in a Parcel; writeToParcel
 * writes that one string and CREATOR reads it back, with null surviving the round trip.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

data class HostConfiguration(val hostRemoteConfig: String?): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(hostRemoteConfig)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HostConfiguration> {
            override fun createFromParcel(parcel: Parcel): HostConfiguration {
                return HostConfiguration(parcel.readString())
            }

            override fun newArray(size: Int): Array<HostConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
