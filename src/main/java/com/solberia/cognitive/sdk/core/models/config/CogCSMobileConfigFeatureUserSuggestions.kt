package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeatureUserSuggestions(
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
     * Boolean value to indicate if the user suggestions are enabled or disabled
     */
    @SerializedName("enabled")
    val enabled: Boolean?,

    /**
     * Boolean value to indicate if the user utterances configured here can be cached on the mobile device.
     */
    @SerializedName("cached")
    val cached: Boolean?,

    /**
     * Maximum length of time to keep the previous configuration of user utterances.
     */
    @SerializedName("maxCacheAge")
    val maxCacheAge: String?,

    /**
     * Welcome message that should be displayed to the user.
     */
    @SerializedName("helloMessage")
    val helloMessage: String?,

    /**
     * Array of objects that are to be presented to the user initially.
     */
    @SerializedName("helloSuggestions")
    val helloSuggestions: List<CogCSMobileConfigArrayItem>?,

    /**
     * Utterance that should trigger the "More Options" actions.
     */
    @SerializedName("moreUtterance")
    val moreUtterance: String?,

    /**
     * More options message that should be displayed to the user, before the "more options" list.
     */
    @SerializedName("moreOptionsMessage")
    val moreOptionsMessage: String?,

    /**
     * Array of more option objects that are to be presented to the user.
     */
    @SerializedName("moreOptions")
    val moreOptions: List<CogCSMobileConfigArrayItem>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order. Adding, removing or reordering a field in one method without the other shifts every
     * later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(description)
        writeString(minViableVersion)
        writeString(maxViableVersion)
        // A nullable Boolean is written as a presence flag, then the value only when present. Null
        // writes 0, true writes 1 then 1, and false writes 1 then 0, so the reader must take the
        // second int only when the flag is nonzero.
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
        writeString(helloMessage)
        // A list is written as a presence flag, then its size, then each item. An empty list
        // writes 1 then 0 and reads back as an empty list rather than null.
        if (helloSuggestions == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(helloSuggestions.size)
            helloSuggestions.forEach {
                // Each item writes itself inline, so its own creator must consume exactly what it
                // wrote or every later field misaligns.
                it.writeToParcel(dest, flags)
            }
        }
        writeString(moreUtterance)
        writeString(moreOptionsMessage)
        if (moreOptions == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(moreOptions.size)
            moreOptions.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CogCSMobileConfigFeatureUserSuggestions> = object : Parcelable.Creator<CogCSMobileConfigFeatureUserSuggestions> {
            override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureUserSuggestions {
                // Kotlin evaluates constructor arguments left to right, which is what keeps these
                // sequential reads lined up with the write order.
                return CogCSMobileConfigFeatureUserSuggestions(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                        CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel)
                    }.toMutableList(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                        CogCSMobileConfigArrayItem.CREATOR.createFromParcel(parcel)
                    }.toMutableList()
                )
            }

            override fun newArray(size: Int): Array<CogCSMobileConfigFeatureUserSuggestions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
