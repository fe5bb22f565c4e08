/*
 * Holds interaction fields of a conversation that Gson fills from the JSON keys named in each
 * annotation, and passes them between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must handle the fields in the same order, because Parcel data carries no field
 * names.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InteractionDetail(

    @SerializedName("interactionType")
    val interactionType: String?,
    @SerializedName("ninaCoachEscalation")
    val ninaCoachEscalation: String?,
    @SerializedName("isLeafNode")
    val isLeafNode: Boolean?,
    @SerializedName("nlpMetrics")
    val nlpMetrics: Boolean?
) : Parcelable {
    // Each nullable Boolean is stored as a presence flag followed by its value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, so adding or reordering a
     * field needs the same change there. For example, isLeafNode = false writes 1 then 0, while
     * null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(interactionType)
        parcel.writeString(ninaCoachEscalation)
        if (isLeafNode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLeafNode) 1 else 0)
        }
        if (nlpMetrics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (nlpMetrics) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractionDetail> {
        override fun createFromParcel(parcel: Parcel): InteractionDetail {
            return InteractionDetail(parcel)
        }

        override fun newArray(size: Int): Array<InteractionDetail?> {
            return arrayOfNulls(size)
        }
    }
}
