/*
 * Carries the utterance list sent for suggestions. Gson names it utterance in JSON, and it passes
 * through Android Parcels as a single string list.
 */
package com.solberia.cognitive.sdk.models.internal.autosuggest

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

internal data class AutoSuggestRequest(
    @SerializedName("utterance")
    val utterance: List<String>
) : Parcelable {
    /**
     * Reads back the list that writeToParcel wrote. The !! throws if the parcel holds a null list
     * in its place.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(utterance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoSuggestRequest> {
        override fun createFromParcel(parcel: Parcel): AutoSuggestRequest {
            return AutoSuggestRequest(parcel)
        }

        override fun newArray(size: Int): Array<AutoSuggestRequest?> {
            return arrayOfNulls(size)
        }
    }
}
