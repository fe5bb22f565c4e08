/*
 * Carries a linguistic model description that Gson maps by the annotated JSON keys and that
 * Android can pass through a Parcel. The private Parcel constructor must read values in exactly
 * the order writeToParcel writes them: two strings, a presence flag with an optional int, then a
 * string list. CogMessageInfo writes and reads this class inline inside its own parcel, so any
 * change to this layout also shifts that parent's later fields.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogLinguisticModel(
    @SerializedName("modelType")
    val modelType: String?,
    @SerializedName("modelSubType")
    val modelSubType: String?,
    @SerializedName("selection")
    val selection: Int?,
    @SerializedName("modelContent")
    val modelContent: List<String>? = null
) : Parcelable {
    /**
     * A flag of 0 means selection was null. Otherwise the second readInt is the value, so a
     * selection of 0 stays distinct from null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelType)
        parcel.writeString(modelSubType)
        // For example, selection 7 writes 1 then 7, while null writes a single 0.
        if (selection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(selection)
        }
        parcel.writeStringList(modelContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CogLinguisticModel) return false

        if (modelType != other.modelType) return false
        if (modelSubType != other.modelSubType) return false
        if (selection != other.selection) return false
        if (modelContent != other.modelContent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = modelType?.hashCode() ?: 0
        result = 31 * result + (modelSubType?.hashCode() ?: 0)
        result = 31 * result + (selection?.hashCode() ?: 0)
        result = 31 * result + (modelContent?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<CogLinguisticModel> {
        override fun createFromParcel(parcel: Parcel): CogLinguisticModel {
            return CogLinguisticModel(parcel)
        }

        override fun newArray(size: Int): Array<CogLinguisticModel?> {
            return arrayOfNulls(size)
        }
    }
}
