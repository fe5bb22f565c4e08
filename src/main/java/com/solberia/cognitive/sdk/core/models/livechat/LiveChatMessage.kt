/*
 * Live chat message that can be parcelled. The sender is written first by its own writeToParcel
 * and read back through LiveChatParty's creator. The text fields follow, then the sequence behind
 * a presence flag.
 */
package com.solberia.cognitive.sdk.core.models.livechat

import android.os.Parcel
import android.os.Parcelable

data class LiveChatMessage(
    val sender: LiveChatParty = LiveChatParty(),
    val message: String,
    val type: String? = null,
    val conversationId: String? = null,
    val sequence: Int? = null
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly. message is asserted non-null, so a null
     * read here throws.
     */
    private constructor(parcel: Parcel) : this(
        LiveChatParty.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        sender.writeToParcel(dest, flags)
        dest.writeString(message)
        dest.writeString(type)
        dest.writeString(conversationId)
        if (sequence == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sequence)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The named companion object is itself the Parcelable creator that the platform looks up.
     */
    companion object CREATOR : Parcelable.Creator<LiveChatMessage> {

        override fun createFromParcel(parcel: Parcel) = LiveChatMessage(parcel)

        override fun newArray(size: Int): Array<LiveChatMessage?> = arrayOfNulls(size)
    }

}
