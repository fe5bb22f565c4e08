package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeatureVoice(
    /**
     * Name of the object.
     */
    @SerializedName("name")
    val name: String?,

    /**
     * Object description.
     */
    @SerializedName("description")
    val description: String?,

    /**
     * The minimum version number of the CSMobile that will able to read this configuration object.
     */
    @SerializedName("minViableVersion")
    val minViableVersion: String?,

    /**
     * The maximum version number of the CSMobile that will able to read this configuration object.
     */
    @SerializedName("maxViableVersion")
    val maxViableVersion: String?,

    /**
     * Boolean value to indicate if the voice feature is enabled.
     */
    @SerializedName("enabled")
    val enabled: Boolean?,

    /**
     * Boolean value to indicate if the device's cache is used to back up the retrieved configuration.
     */
    @SerializedName("cached")
    val cached: Boolean?,

    /**
     * Time after which the cached configuration is considered invalidated and expired.
     */
    @SerializedName("maxCacheAge")
    val maxCacheAge: String?,

    /**
     * The period of time where phrase was no change for auto-submit to apply.
     */
    @SerializedName("noInputTime")
    val noInputTime: String?,

    /**
     * The timeout period from the start of input to auto-submit the conversation.
     */
    @SerializedName("autoSubmitTime")
    val autoSubmitTime: String?,

    /**
     * Boolean value to indicate if text to speech is enabled
     */
    @SerializedName("textToSpeech")
    val textToSpeech: Boolean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel stores values by position with no field names, so this write order must stay
     * identical to the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(description)
        writeString(minViableVersion)
        writeString(maxViableVersion)
        // Null is written as a single 0, and a present value as 1 followed by 1 or 0. This keeps
        // false and null distinct after a round trip.
        if (enabled == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (enabled) 1 else 0)
        }
        if (cached == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (cached) 1 else 0)
        }
        writeString(maxCacheAge)
        writeString(noInputTime)
        writeString(autoSubmitTime)
        // textToSpeech is the last value written. A new field must be written after it here and
        // read after it in createFromParcel.
        if (textToSpeech == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (textToSpeech) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CogCSMobileConfigFeatureVoice> = object : Parcelable.Creator<CogCSMobileConfigFeatureVoice> {
            override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureVoice {
                // Each Boolean presence check is followed by a second readInt only when the flag
                // is nonzero, matching the variable-length encoding in writeToParcel.
                return CogCSMobileConfigFeatureVoice(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CogCSMobileConfigFeatureVoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
