/*
 * Describes a feature's launch configuration, which Gson reads from the annotated JSON keys and
 * which Android components pass around as a Parcelable. Besides strings and flagged nullable
 * Booleans, it carries three nullable lists of CogCSMobileConfigArrayItem whose items parcel
 * themselves. The writer and the Parcel constructor must keep one field order, because any
 * mismatch shifts every later read.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogCSMobileConfigFeatureLaunchConfig(
    @SerializedName("name")
    val name: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("minViableVersion")
    val minViableVersion: String?,

    @SerializedName("maxViableVersion")
    val maxViableVersion: String?,

    @SerializedName("enabled")
    val enabled: Boolean?,

    @SerializedName("cached")
    val cached: Boolean?,

    @SerializedName("maxCacheAge")
    val maxCacheAge: String?,

    @SerializedName("actions")
    val actions: List<CogCSMobileConfigArrayItem>?,

    @SerializedName("subActions")
    val subActions: List<CogCSMobileConfigArrayItem>?,

    @SerializedName("actionData")
    val actionData: List<CogCSMobileConfigArrayItem>?
): Parcelable {
    /**
     * Android uses this as the entry point to rebuild instances, and it hands the work to the
     * Parcel constructor.
     */
    companion object CREATOR: Parcelable.Creator<CogCSMobileConfigFeatureLaunchConfig> {
        override fun createFromParcel(parcel: Parcel): CogCSMobileConfigFeatureLaunchConfig {
            return CogCSMobileConfigFeatureLaunchConfig(parcel)
        }

        override fun newArray(size: Int): Array<CogCSMobileConfigFeatureLaunchConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Mirrors writeToParcel field by field. For each list it reads a presence int, and only when
     * that int is nonzero does it read a count followed by that many items, restoring each list as
     * an ArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0x00) null else parcel.readInt() != 0x00,
        if (parcel.readInt() == 0x00) null else parcel.readInt() != 0x00,
        parcel.readString(),
        if (parcel.readInt() == 0x00) null else ArrayList<CogCSMobileConfigArrayItem>().apply {
            // The count comes before the items, so the items are decoded one after another from
            // the parcel's current position.
            repeat(parcel.readInt()) {
                add(CogCSMobileConfigArrayItem.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0x00) null else ArrayList<CogCSMobileConfigArrayItem>().apply {
            repeat(parcel.readInt()) {
                add(CogCSMobileConfigArrayItem.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0x00) null else ArrayList<CogCSMobileConfigArrayItem>().apply {
            repeat(parcel.readInt()) {
                add(CogCSMobileConfigArrayItem.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Boolean is written as a presence int followed by 1 or 0, while null writes a single 0
     * and nothing else.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(minViableVersion)
        parcel.writeString(maxViableVersion)
        if (enabled == null) {
            parcel.writeInt(0x00)
        } else {
            parcel.writeInt(0x01)
            parcel.writeInt(enabled.compareTo(false))
        }
        if (cached == null) {
            parcel.writeInt(0x00)
        } else {
            parcel.writeInt(0x01)
            parcel.writeInt(cached.compareTo(false))
        }
        parcel.writeString(maxCacheAge)
        // A list becomes flag 1, its size, then each item. For example, two actions write 1, 2,
        // item one, item two, while an empty list writes 1, 0 and reads back as empty rather than
        // null.
        if (actions == null) {
            parcel.writeInt(0x00)
        } else {
            parcel.writeInt(0x01)
            parcel.writeInt(actions.size)
            actions.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (subActions == null) {
            parcel.writeInt(0x00)
        } else {
            parcel.writeInt(0x01)
            parcel.writeInt(subActions.size)
            subActions.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (actionData == null) {
            parcel.writeInt(0x00)
        } else {
            parcel.writeInt(0x01)
            parcel.writeInt(actionData.size)
            actionData.forEach {
                // Each item receives the same flags, so its own writer sees the caller's options.
                it.writeToParcel(parcel, flags)
            }
        }
    }
}
