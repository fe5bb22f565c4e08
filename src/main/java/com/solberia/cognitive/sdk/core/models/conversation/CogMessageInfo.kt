/*
 * Records the details of one conversation message for JSON via Gson and for Android parcels: a
 * jump target, option links, a clicked URL, an optional CogLinguisticModel, and type and event
 * fields. writeToParcel and the private Parcel constructor share one fixed field order. The nested
 * model is embedded inline after a presence flag rather than stored as a separate parcelable.
 * Reading a parcel therefore depends on CogLinguisticModel's own layout staying in step with this
 * one. equals and hashCode compare every field and defer to the nested model's own versions.
 */
package com.solberia.cognitive.sdk.core.models.conversation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CogMessageInfo(
    @SerializedName("messageJump")
    val messageJump: String? = null,
    @SerializedName("optionMessageLinks")
    val optionMessageLinks: List<String>? = null,
    @SerializedName("clickedUrl")
    val clickedUrl: String? = null,
    @SerializedName("model")
    val model: CogLinguisticModel? = null,
    @SerializedName("messageType")
    val messageType: String? = null,
    @SerializedName("eventInvocation")
    val eventInvocation: String? = null,
    @SerializedName("eventLocation")
    val eventLocation: String? = null,
    @SerializedName("optionCategory")
    val optionCategory: String? = null
) : Parcelable {
    /**
     * The fourth value is a flag. A 0 leaves model null; anything else hands the same parcel to
     * CogLinguisticModel.CREATOR, which consumes the model's fields before the remaining four
     * strings are read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else CogLinguisticModel.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageJump)
        // A null list is written so that createStringArrayList returns null again, which keeps
        // null apart from an empty list.
        parcel.writeStringList(optionMessageLinks)
        parcel.writeString(clickedUrl)
        if (model == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Passes the same flags through. The model's fields land directly in this parcel,
            // between clickedUrl and messageType.
            model.writeToParcel(parcel, flags)
        }
        parcel.writeString(messageType)
        parcel.writeString(eventInvocation)
        parcel.writeString(eventLocation)
        parcel.writeString(optionCategory)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CogMessageInfo) return false

        if (messageJump != other.messageJump) return false
        if (optionMessageLinks != other.optionMessageLinks) return false
        if (clickedUrl != other.clickedUrl) return false
        if (model != other.model) return false
        if (messageType != other.messageType) return false
        if (eventInvocation != other.eventInvocation) return false
        if (eventLocation != other.eventLocation) return false
        if (optionCategory != other.optionCategory) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageJump?.hashCode() ?: 0
        result = 31 * result + (optionMessageLinks?.hashCode() ?: 0)
        result = 31 * result + (clickedUrl?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (messageType?.hashCode() ?: 0)
        result = 31 * result + (eventInvocation?.hashCode() ?: 0)
        result = 31 * result + (eventLocation?.hashCode() ?: 0)
        result = 31 * result + (optionCategory?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<CogMessageInfo> {
        override fun createFromParcel(parcel: Parcel): CogMessageInfo {
            return CogMessageInfo(parcel)
        }

        override fun newArray(size: Int): Array<CogMessageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
