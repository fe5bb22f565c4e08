/*
 * Live chat participant, parcelled as three strings in declaration order: name, party type as its
 * enum name, and participant id.
 */
package com.solberia.cognitive.sdk.core.models.livechat

import android.os.Parcel
import android.os.Parcelable

data class LiveChatParty(
    val senderName: String? = null,
    val sender: LiveChatPartyType = LiveChatPartyType.CLIENT,
    val participantId: String? = null
) : Parcelable {
    /**
     * The type string is asserted non-null and passed to valueOf, so a missing or unknown name
     * throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        LiveChatPartyType.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(senderName)
        dest.writeString(sender.name)
        dest.writeString(participantId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveChatParty> {
            override fun createFromParcel(parcel: Parcel) = LiveChatParty(parcel)

            override fun newArray(size: Int): Array<LiveChatParty?> = arrayOfNulls(size)
        }
    }
}
