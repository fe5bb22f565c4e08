/*
 * Live chat event that can be sent through an Android Parcel. writeToParcel and the private Parcel
 * constructor must handle fields in the same order. Each nullable number or type gets a presence
 * flag before its value.
 */
package com.solberia.cognitive.sdk.core.models.livechat

import android.os.Parcel
import android.os.Parcelable

data class LiveChatEvent(
    val sequence: Int? = null,
    val queuePosition: Int? = null,
    val eventType: LiveChatEventType? = null,
    val conversationId: String,
    val message: String? = null
) : Parcelable {

    /**
     * Each flag is read first: 0 gives null and reads no value. For example, a flag of 1 followed
     * by 7 gives sequence 7.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) LiveChatEventType.valueOf(parcel.readString()!!) else null,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (sequence == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(sequence)
        }
        if (queuePosition == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(queuePosition)
        }
        if (eventType == null) dest.writeInt(0) else {
            dest.writeInt(1)
            // The type is stored by its enum name and restored with valueOf, which throws on a
            // name that is not a constant.
            dest.writeString(eventType.name)
        }
        dest.writeString(conversationId)
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveChatEvent> {

            override fun createFromParcel(parcel: Parcel) = LiveChatEvent(parcel)

            override fun newArray(size: Int): Array<LiveChatEvent?> = arrayOfNulls(size)
        }
    }
}
