/*
 * Records whether the host opted into the voice response feature, defaulting to false, and lets
 * that flag travel in a Parcel.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

data class VoiceResponseConfig(val didHostOptIntoFeatureEnabled: Boolean = false): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is stored as an int, with true written as 1 and false as 0.
        dest.writeInt(if (didHostOptIntoFeatureEnabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VoiceResponseConfig> {
            override fun createFromParcel(parcel: Parcel): VoiceResponseConfig {
                // Any nonzero int reads back as true; for example, 2 gives true and only 0 gives
                // false.
                return VoiceResponseConfig(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<VoiceResponseConfig?> = arrayOfNulls(size)
        }
    }
}
