/*
 * Groups helpfulness options, a welcome message, a menu description and a second option list,
 * parsed by Gson and sent as a Parcelable. Each list is written as a presence int, then its size,
 * then each item inline. This keeps a null list distinct from an empty one: null writes only 0,
 * while an empty list writes 1 and then 0.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ConfigContent (
    @SerializedName("helpfulOptions") val helpfulOptions: List<HelpfulOptions>?,
    @SerializedName("welcomeMessage") val welcomeMessage: String? = null,
    @SerializedName("optionsMenuDescription") val optionsMenuDescription: String? = null,
    @SerializedName("options") val contentOptions: List<HelpfulOptions>? = null
) : Parcelable {
    /**
     * Fields are read in write order: first list, both strings, then the second list. For example,
     * a two-item list arrives as 1, 2, and then two items are read one after another by the item
     * creator.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ArrayList<HelpfulOptions>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(HelpfulOptions.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ArrayList<HelpfulOptions>().apply {
            // The size is read only after a non-zero flag, because a null list writes no size at
            // all.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(HelpfulOptions.CREATOR.createFromParcel(parcel))
            }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (helpfulOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(helpfulOptions.size)
            for (item in helpfulOptions) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(welcomeMessage)
        parcel.writeString(optionsMenuDescription)
        // This block mirrors the first list block so that the constructor's second list read finds
        // the same flag, size and items layout.
        if (contentOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contentOptions.size)
            for (item in contentOptions) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigContent> {
        override fun createFromParcel(parcel: Parcel): ConfigContent {
            return ConfigContent(parcel)
        }

        override fun newArray(size: Int): Array<ConfigContent?> {
            return arrayOfNulls(size)
        }
    }
}
